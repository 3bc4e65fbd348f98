/*
 * Hosts the preferences. onCreate configures AdColony, builds a video ad with this activity as its
 * listener, registers for availability changes, and hands the ad to a new PFragment1 that replaces
 * the content view. AdColony is resumed and paused with the activity.
 */
package welladex.lwp.batterywallpaper;

import android.app.Activity;
import android.os.Bundle;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

@SuppressWarnings("deprecation")
public class Prefs extends Activity implements AdColonyAdListener, AdColonyAdAvailabilityListener
{
	
	PFragment1 pfragment1;
	
	AdColonyVideoAd ad;
	public static final String APP = "YOUR_ADCOLONY_APP_ID";
	public static final String ZONE = "YOUR_ADCOLONY_ZONE_ID";
	
	@Override
	protected void onResume()
	{
		super.onResume();
		AdColony.resume(this);
	}
	
	@Override
	protected void onPause()
	{
		AdColony.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The listener added in onCreate goes with this instance.
		AdColony.removeAdAvailabilityListener(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AdColony.configure(this, "version:1.0,store:google", APP, ZONE);

		ad = new AdColonyVideoAd(ZONE).withListener(this);
		AdColony.addAdAvailabilityListener(this);
		
		pfragment1 = new PFragment1();
		// Set before the commit so the fragment's click handler has an ad to show.
		pfragment1.ad = ad;
		getFragmentManager().beginTransaction().replace(android.R.id.content, pfragment1).commit();
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad)
	{

	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad)
	{

	}
	
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id)
	{
		// Shows the ad on any availability change once it is ready, ignoring the zone and the flag
		// passed in.
		if (ad.isReady())
			ad.show();
		
	}
}
