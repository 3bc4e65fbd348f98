/*
 * Stand-in for AndEngine's SmoothCamera: it moves at once, not smoothly.
 */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {

	/**
	 * The velocity and zoom limits are ignored, unlike AndEngine's SmoothCamera, which moves
	 * towards a new centre no faster than they allow.
	 */
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		setCenter(pCenterX, pCenterY);
	}
}
