/*
 * Stand-in for the AdColony ad service: told when a zone's ad becomes available or not.
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

	void onAdColonyAdAvailabilityChange(boolean pAvailable, String pZoneId);
}
