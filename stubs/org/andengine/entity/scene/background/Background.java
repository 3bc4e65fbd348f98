/*
 * Stand-in for AndEngine's Background: a plain colour.
 */
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background {

	private final Color mColor;

	public Background(final Color pColor) {
		mColor = pColor;
	}

	public Color getColor() {
		return mColor;
	}
}
