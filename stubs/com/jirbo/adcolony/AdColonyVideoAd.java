/*
 * Stand-in for the AdColony ad service: no ad is ever ready, so show() shows nothing and only
 * tells the listener that the attempt has finished.
 */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

	private AdColonyAdListener mListener;

	public AdColonyVideoAd(String pZoneId) {
	}

	public AdColonyVideoAd withListener(AdColonyAdListener pListener) {
		mListener = pListener;
		return this;
	}

	/**
	 * Fixed at false here; in AdColony it reports whether an ad is loaded.
	 */
	public boolean isReady() {
		return false;
	}

	public void show() {
		if (mListener != null)
			mListener.onAdColonyAdAttemptFinished(this);
	}
}
