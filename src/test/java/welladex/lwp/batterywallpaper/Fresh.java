/*
 * Gives the tests and Phone shared steps. They can reset App's static state, send the battery
 * broadcast and move the main looper's clock. They can also send a touch and run the ClockService
 * the app last started. Callbacks and frames that were posted with a delay run only when idle
 * moves that clock.
 */
package welladex.lwp.batterywallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone's moves that the tests and Phone share.
 */
class Fresh {

	/** Robolectric keeps the app's static fields from test to test; a phone starts each process afresh. */
	static App app() {
		App.sharedPref = null;
		App.lastPrefsLoad = 0;
		App.wasWriteCount = false;
		App.onStartRuunedinThisApp = false;
		App.prfColor = 0;
		App.isRippleTouch = true;
		App.batteryLife = 0;
		App.bmpBattery = null;
		return (App) RuntimeEnvironment.getApplication();
	}

	static void battery(int level, int scale) {
		// The broadcast is sticky, so a receiver registered later still gets the last level.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		// Runs what the broadcast posted to the main looper before this method returns.
		idle(0);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void tap(WallpaperService.Engine engine, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sends only ACTION_DOWN, with the down time and the event time both now and a meta state
		// of 0.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** The service started last; null when none has been started since the last call. */
	static Intent lastStartedService() {
		Intent started = null;
		// Drains the whole queue of started services and keeps the last one.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			started = next;
		return started;
	}

	/** Runs the ClockService that was started last, as the phone would. */
	static ServiceController<ClockService> clockService() {
		Intent started = lastStartedService();
		assertEquals(ClockService.class.getName(), started.getComponent().getClassName());
		// Calls create and then startCommand with flags 0 and startId 1, as the system would
		// deliver the start intent.
		return Robolectric.buildService(ClockService.class, started).create().startCommand(0, 1);
	}
}
