/*
 * Stand-in for AndEngine's Camera: keeps its centre, the surface size and the HUD. It projects
 * nothing.
 */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {

	private float mCenterX;
	private float mCenterY;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		setCenter(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public int getSurfaceWidth() {
		return mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return mSurfaceHeight;
	}

	/**
	 * The surface x and y are ignored, unlike AndEngine's Camera, which keeps them with the width
	 * and height.
	 */
	public void setSurfaceSize(final int pSurfaceX, final int pSurfaceY, final int pSurfaceWidth, final int pSurfaceHeight) {
		mSurfaceWidth = pSurfaceWidth;
		mSurfaceHeight = pSurfaceHeight;
	}

	/**
	 * The stand-in keeps no bounds to resize.
	 */
	public void setResizeOnSurfaceSizeChanged(final boolean pResizeOnSurfaceSizeChanged) {
	}

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}
}
