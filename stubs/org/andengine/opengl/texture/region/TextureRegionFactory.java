/*
 * Stand-in for AndEngine's TextureRegionFactory: a region over a whole texture.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.render.RenderTexture;

public class TextureRegionFactory {

	public static TextureRegion extractFromTexture(final RenderTexture pTexture) {
		return new TextureRegion(pTexture.getWidth(), pTexture.getHeight());
	}
}
