/*
 * Stand-in for the AdColony ad service: told when an ad starts and when an attempt to show one
 * has finished.
 */
package com.jirbo.adcolony;

public interface AdColonyAdListener {

	void onAdColonyAdAttemptFinished(AdColonyAd pAd);

	void onAdColonyAdStarted(AdColonyAd pAd);
}
