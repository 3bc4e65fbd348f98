/*
 * Stand-in for AndEngine's Particle: an entity moved by its velocity, which grows by its
 * acceleration, until it is expired.
 */
package org.andengine.entity.particle;

import org.andengine.entity.Entity;

public class Particle<T extends Entity> {

	private final T mEntity;
	private float mVelocityX;
	private float mVelocityY;
	private float mAccelerationX;
	private float mAccelerationY;
	private boolean mExpired;

	public Particle(final T pEntity) {
		mEntity = pEntity;
	}

	public T getEntity() {
		return mEntity;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		mAccelerationX = pAccelerationX;
		mAccelerationY = pAccelerationY;
	}

	public boolean isExpired() {
		return mExpired;
	}

	public void setExpired(final boolean pExpired) {
		mExpired = pExpired;
	}

	/**
	 * No lifetime is counted, so a particle expires only through setExpired, unlike AndEngine's
	 * Particle, which also expires itself after its expire time.
	 */
	void onUpdate(final float pSecondsElapsed) {
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
	}
}
