/*
 * Drives the Prefs activity under Robolectric and checks its fragment. The colour picker must
 * write prfColor only on OK. The ripple check box must reach App.getCommonOptions. The prfSendMail
 * row must leave the screen usable after a pause and a resume. setUp resets App's statics, builds
 * the activity through setup and idles so the fragment is attached before it is looked up.
 */
package welladex.lwp.batterywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	ActivityController<Prefs> controller;
	PFragment1 fragment;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(Fresh.app());
		controller = Robolectric.buildActivity(Prefs.class).setup();
		Fresh.idle(0);
		// The fragment sits in the activity's content view.
		fragment = (PFragment1) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	void click(String key) {
		Preference preference = fragment.findPreference(key);
		// Calls the listener directly rather than through the list view.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void colourPickerSavesOnOkOnly() {
		App.prfColor = 0xFFFF0000;
		click("prfSelectColor");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Fresh.idle(0);
		// Cancel leaves the stored preferences without prfColor and leaves App.prfColor as it was.
		assertFalse(prefs.contains("prfColor"));
		assertEquals(0xFFFF0000, App.prfColor);

		// The picker opens on App.prfColor, so OK without a change saves that colour.
		App.prfColor = 0xFF0000FF;
		click("prfSelectColor");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fresh.idle(0);
		assertEquals(0xFF0000FF, prefs.getInt("prfColor", 0));
		assertEquals(0xFF0000FF, App.prfColor);
	}

	@Test
	public void rippleCheckBoxReachesTheOptions() {
		CheckBoxPreference ripple = (CheckBoxPreference) fragment.findPreference("isRippleTouch");
		ripple.setChecked(true);
		// This reads the box's value because Fresh.app set lastPrefsLoad to 0, so the 5 s limit
		// does not hold the read back.
		App.getCommonOptions(controller.get());
		assertTrue(App.isRippleTouch);
	}

	@Test
	public void videoAdClickLeavesTheScreenWorking() {
		click("prfSendMail");
		controller.pause().resume();
		assertFalse(controller.get().isFinishing());
		assertTrue(fragment.isResumed());
	}
}
