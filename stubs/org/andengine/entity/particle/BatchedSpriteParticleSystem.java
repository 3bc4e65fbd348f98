/*
 * Stand-in for AndEngine's BatchedSpriteParticleSystem: each update spawns particles at a rate
 * between its two rates per second, up to its maximum alive, each an UncoloredSprite at a random
 * point of the emitter, then moves the living ones and drops the expired. Nothing is drawn.
 */
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedSpriteParticleSystem extends Entity {

	private final RectangleParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final ArrayList<IParticleInitializer<UncoloredSprite>> mParticleInitializers = new ArrayList<IParticleInitializer<UncoloredSprite>>();
	private final ArrayList<IParticleModifier<UncoloredSprite>> mParticleModifiers = new ArrayList<IParticleModifier<UncoloredSprite>>();
	private final ArrayList<Particle<UncoloredSprite>> mParticles = new ArrayList<Particle<UncoloredSprite>>();
	private final float[] mPosition = new float[2];
	private float mParticlesDueToSpawn;

	public BatchedSpriteParticleSystem(final RectangleParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(final IParticleInitializer<UncoloredSprite> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<UncoloredSprite> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	public List<Particle<UncoloredSprite>> getParticles() {
		return mParticles;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		final float rate = mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum);
		final float due = mParticlesDueToSpawn + rate * pSecondsElapsed;
		mParticlesDueToSpawn = due - (int) due;
		// Whole particles beyond the maximum are dropped here, while AndEngine's ParticleSystem
		// keeps them due for later frames. Example: 0.25 left plus 8 per second over 0.5 s gives
		// 4.25; with 2 places free, 2 spawn and 0.25 carries, where AndEngine would carry 2.25.
		final int count = Math.min((int) due, mParticlesMaximum - mParticles.size());
		for (int i = 0; i < count; i++) {
			mParticleEmitter.getPositionOffset(mPosition);
			final Particle<UncoloredSprite> particle = new Particle<UncoloredSprite>(new UncoloredSprite(mPosition[0], mPosition[1], mTextureRegion, mVertexBufferObjectManager));
			for (IParticleInitializer<UncoloredSprite> particleInitializer : mParticleInitializers)
				particleInitializer.onInitializeParticle(particle);
			for (IParticleModifier<UncoloredSprite> particleModifier : mParticleModifiers)
				particleModifier.onInitializeParticle(particle);
			mParticles.add(particle);
		}

		for (Iterator<Particle<UncoloredSprite>> iterator = mParticles.iterator(); iterator.hasNext();) {
			final Particle<UncoloredSprite> particle = iterator.next();
			particle.onUpdate(pSecondsElapsed);
			for (IParticleModifier<UncoloredSprite> particleModifier : mParticleModifiers)
				particleModifier.onUpdateParticle(particle);
			if (particle.isExpired())
				iterator.remove();
		}
	}
}
