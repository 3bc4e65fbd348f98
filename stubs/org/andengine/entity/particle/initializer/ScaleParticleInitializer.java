/*
 * Stand-in for AndEngine's ScaleParticleInitializer: a random scale, the same on both axes.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleInitializer<T extends Entity> extends BaseDoubleValueParticleInitializer<T> {

	public ScaleParticleInitializer(final float pMinScale, final float pMaxScale) {
		super(pMinScale, pMaxScale, 0, 0);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pScale, final float pUnused) {
		pParticle.getEntity().setScale(pScale, pScale);
	}
}
