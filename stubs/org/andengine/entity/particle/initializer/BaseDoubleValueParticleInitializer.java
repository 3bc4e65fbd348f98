/*
 * Stand-in for AndEngine's BaseDoubleValueParticleInitializer: gives each new particle two random
 * values, each within its range.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public abstract class BaseDoubleValueParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinValue;
	private final float mMaxValue;
	private final float mMinValueB;
	private final float mMaxValueB;

	public BaseDoubleValueParticleInitializer(final float pMinValue, final float pMaxValue, final float pMinValueB, final float pMaxValueB) {
		mMinValue = pMinValue;
		mMaxValue = pMaxValue;
		mMinValueB = pMinValueB;
		mMaxValueB = pMaxValueB;
	}

	protected abstract void onInitializeParticle(Particle<T> pParticle, float pValueA, float pValueB);

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		onInitializeParticle(pParticle, mMinValue + (float) Math.random() * (mMaxValue - mMinValue), mMinValueB + (float) Math.random() * (mMaxValueB - mMinValueB));
	}
}
