/*
 * Checks two drawing parts on their own, outside any scene. ParticleBubbles must drop bubbles that
 * climb past its maxY, also after maxY is lowered. SpriteFluid must show its fill as a vertical
 * scale with its bottom edge in a fixed place. Both tests drive the parts by calling onUpdate with
 * chosen seconds.
 */
package welladex.andengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;

import welladex.andengine.particles.ParticleBubbles;
import welladex.andengine.sprites.SpriteFluid;

public class PartsTest {

	final TextureRegion region = new TextureRegion(68, 68);
	final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

	@Test
	public void bubblesRiseAndExpirePastMaxY() {
		// emitted along y = 0, so maxY starts at the width, 100
		ParticleBubbles bubbles = new ParticleBubbles(50, 0, 100, region, vertexBufferObjectManager);
		// 100 updates of 0.1 s each, ten seconds in all.
		for (int i = 0; i < 100; i++)
			bubbles.onUpdate(0.1f);
		// 30 to 50 were emitted in 10 s; those past 100 are gone
		assertFalse(bubbles.getParticles().isEmpty());
		assertTrue(bubbles.getParticles().size() < 20);
		for (Particle<UncoloredSprite> bubble : bubbles.getParticles()) {
			float y = bubble.getEntity().getY();
			assertTrue(y > 0 && y <= 100);
		}

		// a lower cut-off applies to the living bubbles too
		bubbles.SetMaxY(-1);
		bubbles.onUpdate(0.1f);
		assertTrue(bubbles.getParticles().isEmpty());
	}

	@Test
	public void fluidShowsAt30PercentWithItsBottom20AboveMinY() {
		SpriteFluid fluid = new SpriteFluid(50, 100, 300, 80, region, vertexBufferObjectManager);
		fluid.onUpdate(0.016f);
		assertEquals(0.3f, fluid.getScaleY(), 1e-6);
		// The bottom edge is the centre y less half the scaled height, so getY() - getHeight() *
		// 0.3 / 2 must equal 120.
		assertEquals(120, fluid.getY() - fluid.getHeight() * fluid.getScaleY() / 2, 1e-3);
	}
}
