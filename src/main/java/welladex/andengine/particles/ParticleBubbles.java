/*
 * Emits bubble particles from a one-unit-high strip and expires each one once its Y passes the
 * ceiling held in maxY. The constructor wires velocity, acceleration and width-scaled size
 * initializers plus a modifier that reads maxY on every update, so SetMaxY also applies to
 * particles already alive.
 */
package welladex.andengine.particles;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleBubbles extends BatchedSpriteParticleSystem {

	/**
	 * Ceiling for particle Y; it starts at y + width, so a 400-wide system at y 100 expires
	 * bubbles above 500.
	 */
	float maxY;
    public ParticleBubbles(float x, float y, float width,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		// Spawns 3 to 5 particles per second, with at most 150 alive at once.
		super(new RectangleParticleEmitter(x, y, width, 1), 3,5, 150, pTextureRegion, pVertexBufferObjectManager);
        maxY = y+width;
        // Size factor relative to a width of 400: width 200 gives koef 0.5 and scales from 0.05 to
        // 0.15.
        float koef = width/400; 
        // Positive Y velocity and acceleration raise Y over time, which is the value the expiry
        // check compares against maxY.
        addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(0, 0, 30, 50));
		addParticleInitializer(new AccelerationParticleInitializer<UncoloredSprite>(0, 0,0, 20));
		addParticleInitializer(new ScaleParticleInitializer<UncoloredSprite>(0.1f*koef, 0.3f*koef));
		final IParticleModifier<UncoloredSprite> customParticleModifier = new IParticleModifier<UncoloredSprite>() {

			@Override
			public void onInitializeParticle(
					Particle<UncoloredSprite> pParticle) {
			}

			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> pParticle) {
				UncoloredSprite particle = pParticle.getEntity();
				float y = particle.getY();
				if(y > maxY)
					pParticle.setExpired(true);
			}

		};
        addParticleModifier(customParticleModifier);
	}
	
	public void SetMaxY(float _y)
	{
		maxY = _y;
	}

}
