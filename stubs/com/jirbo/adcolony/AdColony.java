/*
 * Stand-in for the AdColony ad service, which is not served here: it keeps no state and never has
 * an ad, so no availability listener is ever called.
 */
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {

	/**
	 * Does nothing here, unlike AdColony, which sets up its SDK here.
	 */
	public static void configure(Activity pActivity, String pClientOptions, String pAppId, String... pZoneIds) {
	}

	public static void resume(Activity pActivity) {
	}

	public static void pause() {
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener pListener) {
	}

	public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener pListener) {
	}
}
