package welladex.lwp.batterywallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps the app's static fields from test to test; a phone starts each process afresh.
 */
class Fresh {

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
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		idle(0);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
