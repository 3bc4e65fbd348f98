/*
 * Shows the preference screen from R.xml.prefs and handles two rows. One opens a color picker
 * preset to App.prfColor; on OK it commits the color under prfColor and updates App.prfColor in
 * memory. The other row shows the video ad that Prefs assigns to ad before attaching this
 * fragment.
 */
package welladex.lwp.batterywallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.jirbo.adcolony.AdColonyVideoAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PFragment1 extends PreferenceFragment {

	/**
	 * Set by Prefs before the fragment transaction; otherwise it stays null.
	 */
	AdColonyVideoAd ad;
	private final static int IDM_SELECT_COLOR = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);

		Preference prfSelectColor = findPreference("prfSelectColor");
		prfSelectColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), App.prfColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	                @Override
	                public void onOk(AmbilWarnaDialog dialog, int color) {
	                	SharedPreferences sharedPref;
	    	      		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    	      		
	    	      		SharedPreferences.Editor editor = sharedPref.edit();
	    				editor.putInt("prfColor", color);
	    				editor.commit();
	    				App.prfColor = color;
	                }               
	                @Override
	                public void onCancel(AmbilWarnaDialog dialog) {
	                }
	            });
	           dialog.show();
				
				return true;
			}
		});

		Preference prfSendMail = findPreference("prfSendMail");
		prfSendMail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Any exception from showing the ad is swallowed. Returning true marks the click
				// as handled.
				try
				{
					ad.show();
				}
				catch (Exception e)
				{
				}
				return true;
			}
		});
	}
}
