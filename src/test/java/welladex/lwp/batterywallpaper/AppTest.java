/*
 * Checks App's static helpers against the default SharedPreferences under Robolectric: the battery
 * percentage, the throttled reading of options, the opt-in flags, the run counter and the
 * home-task check. setUp goes through Fresh.app so static state from earlier tests does not leak
 * in.
 */
package welladex.lwp.batterywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	App app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = Fresh.app();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@Test
	public void batteryBroadcastBecomesAPercentage() {
		// A level of 45 on a scale of 50 gives 45 * 100 / 50 = 90.
		Fresh.battery(45, 50);
		assertEquals(90, App.batteryLife, 0.001);
	}

	@Test
	public void commonOptionsAreRereadAtMostEvery5s() {
		prefs.edit().putBoolean("isRippleTouch", true).putInt("prfColor", 0xFF112233).commit();
		App.getCommonOptions(app);
		assertTrue(App.isRippleTouch);
		assertEquals(0xFF112233, App.prfColor);

		prefs.edit().putBoolean("isRippleTouch", false).putInt("prfColor", 0xFF445566).commit();
		App.getCommonOptions(app);
		// Still true, because the second call came within the interval and so did not read the new
		// values.
		assertTrue(App.isRippleTouch);

		// Moves the last load back by the whole interval, so the next call counts as late enough
		// to read again.
		App.lastPrefsLoad -= App.MIN_BEFORE_LOAD_INTERWAL;
		App.getCommonOptions(app);
		assertFalse(App.isRippleTouch);
		assertEquals(0xFF445566, App.prfColor);
	}

	@Test
	public void optInIsFalseUntilWritten() {
		assertFalse(App.checkIsOptIn(app, "adv"));
		App.writeOptIn(app, "adv");
		assertTrue(App.checkIsOptIn(app, "adv"));
		assertFalse(App.checkIsOptIn(app, "other"));
	}

	@Test
	public void runCountGrowsOncePerProcess() {
		assertFalse(App.isSecondRun(app));
		// The first write in a process stores count 1 and returns false. The repeated call writes
		// nothing, so the count stays at 1.
		assertFalse(App.WriteRunCount(app));
		assertTrue(App.isSecondRun(app));
		assertFalse(App.WriteRunCount(app));
		assertEquals(1, prefs.getInt("prfRunCount", 0));

		// the next process
		App.wasWriteCount = false;
		// With the flag cleared, as in a new process, the count goes to 2 and the call returns
		// true.
		assertTrue(App.WriteRunCount(app));
		assertEquals(2, prefs.getInt("prfRunCount", 0));
	}

	@Test
	public void currentTaskIsHomeWhenTheLauncherRuns() {
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numRunning = 1;
		// With the launcher's package as the running task's base activity, the current task counts
		// as home; an ordinary app's package does not.
		task.baseActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
		assertTrue(app.currentTaskIsHome());

		task.baseActivity = new ComponentName("com.example.mail", "com.example.mail.Inbox");
		assertFalse(app.currentTaskIsHome());
	}
}
