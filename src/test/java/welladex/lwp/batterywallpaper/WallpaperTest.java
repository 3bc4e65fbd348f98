/*
 * Runs LiveWallpaperService's engine under Robolectric on a 320x470 surface and checks the scene
 * it builds. The tests cover the layout and draw order, the fluid and its tint following the
 * battery level, and the background following App.prfColor. They also cover the touch ripple, the
 * double tap that opens Prefs, a new surface size and the home-screen offsets. Time passes only
 * through Fresh.idle. The tests move the lastBatteryUpdate and lastTouch timestamps back by hand.
 */
package welladex.lwp.batterywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.util.adt.color.Color;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welladex.andengine.shaders.ShaderScreenRipple;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	App app;
	LiveWallpaperService wallpaper;
	WallpaperService.Engine engine;
	Scene scene;

	/** Opens the wallpaper as the phone does, on a 320x470 surface, and runs the first frame. */
	@Before
	public void setUp() throws Exception {
		app = Fresh.app();
		wallpaper = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = wallpaper.onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 320, 470);
		engine.onVisibilityChanged(true);
		Fresh.idle(0);
		scene = wallpaper.getEngine().getScene();
	}

	/** The next frame, once the battery's 3 s have passed. */
	void batteryUpdate(int level) {
		Fresh.battery(level, 100);
		// Moves the last update to just over UPDATETIME ago, so the next frame applies the new
		// level.
		wallpaper.lastBatteryUpdate = System.currentTimeMillis() - wallpaper.UPDATETIME - 1;
		Fresh.idle(20);
	}

	static void assertTint(float red, float green, float blue, Sprite... sprites) {
		for (Sprite sprite : sprites) {
			Color color = sprite.getColor();
			assertEquals(red, color.getRed(), 1e-6);
			assertEquals(green, color.getGreen(), 1e-6);
			assertEquals(blue, color.getBlue(), 1e-6);
		}
	}

	@Test
	public void sceneIsBuiltAroundTheBattery() throws Exception {
		// 80 % of the 470 height is 376. The width keeps the 992:1340 ratio, 376 * 992 / 1340 ≈
		// 278.4. The centre is the surface's centre, (160, 235).
		assertEquals(470 * 0.8f, wallpaper.spriteBattery.getHeight(), 1e-3);
		assertEquals(470 * 0.8f * 992 / 1340, wallpaper.spriteBattery.getWidth(), 1e-3);
		assertEquals(160, wallpaper.spriteBattery.getX(), 1e-3);
		assertEquals(235, wallpaper.spriteBattery.getY(), 1e-3);
		Entity[] backToFront = { wallpaper.mhud, wallpaper.spriteBattery, wallpaper.spriteFluid, wallpaper.spriteBottom,
				wallpaper.spriteRoof, wallpaper.particleBubbles, wallpaper.spriteCover, wallpaper.spriteShadow };
		// Child index 0 is drawn first, so this order runs from back to front.
		assertEquals(backToFront.length, scene.getChildCount());
		for (int i = 0; i < backToFront.length; i++)
			assertSame(backToFront[i], scene.getChildByIndex(i));
		// the frame was drawn through the ripple shader, which found its uniforms
		assertTrue(ShaderScreenRipple.sUniformResolution >= 0 && ShaderScreenRipple.sUniformTime >= 0);

		// the wallpaper picker's settings button opens Prefs
		WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
		// WallpaperInfo reads the settings activity from the meta-data of the service that answers
		// the wallpaper interface.
		assertEquals(Prefs.class.getName(), info.getSettingsActivity());
	}

	@Test
	public void fluidFollowsTheBatteryLevel() {
		batteryUpdate(15);
		Sprite fluid = wallpaper.spriteFluid, roof = wallpaper.spriteRoof, bottom = wallpaper.spriteBottom;
		// 15 % gives a scaleY of 0.15. The fluid's bottom sits on the top of spriteBottom, and the
		// roof's bottom sits on the top of the fluid.
		assertEquals(0.15f, fluid.getScaleY(), 1e-6);
		float fluidHalf = fluid.getHeight() * 0.15f / 2;
		assertEquals(bottom.getY() + bottom.getHeight() / 2 + fluidHalf, fluid.getY(), 1e-3);
		assertEquals(fluid.getY() + fluidHalf + roof.getHeight() / 2, roof.getY(), 1e-3);
		// 15 % tints all three red; later, 35 % gives orange (1, 0.6, 0) and 80 % gives white.
		assertTint(1, 0, 0, fluid, roof, bottom);
		Fresh.idle(3000);
		// After three seconds every bubble is still below the roof's centre.
		for (Particle<UncoloredSprite> bubble : wallpaper.particleBubbles.getParticles())
			assertTrue(bubble.getEntity().getY() < roof.getY());

		// a new level waits for the 3 s to pass
		Fresh.battery(35, 100);
		// Marks an update as made just now, so within the 3 s the level 35 is not applied and
		// scaleY stays 0.15.
		wallpaper.lastBatteryUpdate = System.currentTimeMillis();
		Fresh.idle(20);
		assertEquals(0.15f, fluid.getScaleY(), 1e-6);
		batteryUpdate(35);
		assertTint(1, 0.6f, 0, fluid, roof, bottom);
		batteryUpdate(80);
		assertEquals(0.8f, fluid.getScaleY(), 1e-6);
		assertTint(1, 1, 1, fluid, roof, bottom);
	}

	@Test
	public void backgroundFollowsTheColour() {
		App.prfColor = 0xFF804020;
		Fresh.idle(20);
		Color background = scene.getBackground().getColor();
		// Each channel is divided by 256, so 0x80 gives exactly 0.5.
		assertEquals(0x80 / 256f, background.getRed(), 1e-6);
		assertEquals(0x40 / 256f, background.getGreen(), 1e-6);
		assertEquals(0x20 / 256f, background.getBlue(), 1e-6);
	}

	@Test
	public void tapDropsARippleThatFades() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isRippleTouch", true).commit();
		// Clearing lastPrefsLoad lets the next frame reread the option just written.
		App.lastPrefsLoad = 0;
		Fresh.idle(20);
		Fresh.tap(engine, 120, 300);
		// A drop sets the wave length to 2000 and records the touch point as the ripple centre.
		assertEquals(2000, wallpaper.mCurrentWaveLength);
		assertEquals(120, wallpaper.mDropCenterX, 0);
		assertEquals(300, wallpaper.mDropCenterY, 0);
		// no new drop while one runs
		Fresh.idle(500);
		// A tap while the wave runs leaves the centre at (120, 300).
		Fresh.tap(engine, 10, 10);
		assertEquals(120, wallpaper.mDropCenterX, 0);
		assertTrue(wallpaper.mCurrentWaveLength > 0 && wallpaper.mCurrentWaveLength < 2000);
		// After 2000 ms in all, the wave length is back at 0.
		Fresh.idle(1500);
		assertEquals(0, wallpaper.mCurrentWaveLength);

		// none when ripple touch is off
		App.isRippleTouch = false;
		Fresh.tap(engine, 120, 300);
		assertEquals(0, wallpaper.mCurrentWaveLength);
	}

	@Test
	public void doubleTapOpensTheSettings() {
		Fresh.tap(engine, 10, 10);
		assertNull(shadowOf(app).getNextStartedActivity());
		// Moving lastTouch back makes this tap come 100 ms after the first without any waiting.
		wallpaper.lastTouch -= 100; // the first tap was 100 ms ago
		Fresh.tap(engine, 10, 10);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), opened.getComponent().getClassName());
		// The flag is needed because the activity is started from outside an activity.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// 300 ms after the tap that opened Prefs is too slow for a double tap, so nothing opens.
		wallpaper.lastTouch -= 300;
		Fresh.tap(engine, 10, 10);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void newSurfaceSizeRebuildsTheLayout() {
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 600, 1000);
		Fresh.idle(20);
		// 80 % of the new 1000 height is 800, centred at x 300. The scene keeps its eight
		// children, and the render texture and its sprite take the new size.
		assertEquals(800, wallpaper.spriteBattery.getHeight(), 1e-3);
		assertEquals(300, wallpaper.spriteBattery.getX(), 1e-3);
		assertEquals(8, scene.getChildCount());
		assertEquals(600, wallpaper.mRenderTexture.getWidth());
		assertEquals(1000, wallpaper.mRenderTexture.getHeight());
		assertEquals(600, wallpaper.mRenderTextureSprite.getWidth(), 0);
	}

	@Test
	public void offsetsGiveTheHomeScreens() {
		// An xOffset of 0.5 with an xOffsetStep of 0.25 gives 1 / 0.25 + 1 = 5 screens, and 0.5 /
		// 0.25 = 2 is the current one.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(5, wallpaper.homeScreensCount);
		assertEquals(2, wallpaper.currentScreen);
		// a step of 0 keeps them
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(5, wallpaper.homeScreensCount);
		assertEquals(2, wallpaper.currentScreen);
	}
}
