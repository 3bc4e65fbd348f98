/*
 * Plays a phone's part in one Robolectric run and prints what happened at each step. It sends a
 * battery broadcast, lets the wallpaper engine draw and take two taps, and has ClockService redraw
 * a widget that it saves as target/widget.png. It then confirms the settings colour picker with
 * OK. The battery level comes from the level system property, 80 when unset. Unlike the tests, it
 * does not reset App's statics through Fresh.app.
 */
package welladex.lwp.batterywallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.andengine.util.adt.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the phone's part; not a test. Start it with mvn -q test -Dtest=Phone -Dlevel=45
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	@Test
	public void run() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		int level = Integer.getInteger("level", 80);

		// 1. the battery broadcast
		Fresh.battery(level, 100);
		System.out.println("Battery level sent: " + level + " %");

		// 2. the wallpaper: surface, visible, a few seconds of frames, then a double tap
		LiveWallpaperService wallpaper = Robolectric.buildService(LiveWallpaperService.class).create().get();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		DisplayMetrics display = app.getResources().getDisplayMetrics();
		// No surface holder is passed; the next call takes the size from the display metrics.
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, display.widthPixels, display.heightPixels);
		engine.onVisibilityChanged(true);
		// Four seconds on the main looper's clock, so frames run and bubbles rise.
		Fresh.idle(4000);
		Color tint = wallpaper.spriteFluid.getColor();
		// Green 1 is read as white, a green between 0 and 1 as orange and 0 as red, the tints
		// WallpaperTest expects at 80, 35 and 15 %.
		System.out.println("Wallpaper " + display.widthPixels + "x" + display.heightPixels + ": the fluid fills "
				+ Math.round(wallpaper.spriteFluid.getScaleY() * 100) + " % of its height, tinted "
				+ (tint.getGreen() == 1 ? "white" : tint.getGreen() > 0 ? "orange" : "red") + "; "
				+ wallpaper.particleBubbles.getParticles().size() + " bubbles alive");
		Fresh.tap(engine, 100, 200);
		System.out.println("Tap: a ripple is running: " + (wallpaper.mCurrentWaveLength > 0)
				+ " (ripple on touch is " + (App.isRippleTouch ? "on" : "off") + ")");
		// A real 100 ms pause between the taps, the same gap WallpaperTest treats as a double tap.
		Thread.sleep(100);
		Fresh.tap(engine, 100, 200);
		Intent opened = shadowOf(app).getNextStartedActivity();
		System.out.println("Second tap 100 ms later opened: " + (opened == null ? "nothing" : opened.getComponent().getShortClassName()));
		engine.onVisibilityChanged(false);

		// 3. the widget, placed as a launcher does, redrawn by ClockService
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// Robolectric's createWidget calls WidgetProvider.onUpdate, which starts ClockService;
		// Fresh.clockService then runs that start.
		int widgetId = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget);
		Fresh.clockService();
		// Three seconds at 200 ms a pass is fifteen redraws.
		Fresh.idle(3000);
		// The widget's view is an ImageView whose drawable holds the drawn bitmap.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) shadowOf(widgets).getViewFor(widgetId)).getDrawable()).getBitmap();
		// The path is relative to the working directory, which under Maven is the project root.
		try (FileOutputStream out = new FileOutputStream("target/widget.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Widget image (" + bitmap.getWidth() + "x" + bitmap.getHeight() + "): target/widget.png");

		// 4. the settings: pick a colour, OK
		PFragment1 settings = Robolectric.buildActivity(Prefs.class).setup().get().pfragment1;
		// Runs the posted work so the fragment's preference screen is in place.
		Fresh.idle(0);
		PreferenceScreen screen = settings.getPreferenceScreen();
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			items.append(i == 0 ? "" : ", ").append(screen.getPreference(i).getTitle());
		System.out.println("Settings: " + items);
		Preference selectColor = settings.findPreference("prfSelectColor");
		// Calls the click listener directly, as a tap on the row would.
		selectColor.getOnPreferenceClickListener().onPreferenceClick(selectColor);
		// Presses OK on the colour dialog that the click opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fresh.idle(0);
		// Printed as eight hex digits, alpha first.
		System.out.println("Colour picker, OK: prfColor saved as " + String.format("#%08X",
				PreferenceManager.getDefaultSharedPreferences(app).getInt("prfColor", 0)));
	}

}
