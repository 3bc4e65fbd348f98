/*
 * Stand-in for AndEngine's RectangleParticleEmitter: a rectangle centred on its position.
 */
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {

	private final float mCenterX;
	private final float mCenterY;
	private final float mWidth;
	private final float mHeight;

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Puts a random point of the rectangle into pOffset: x, then y.
	 */
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = mCenterX + ((float) Math.random() - 0.5f) * mWidth;
		pOffset[1] = mCenterY + ((float) Math.random() - 0.5f) * mHeight;
	}
}
