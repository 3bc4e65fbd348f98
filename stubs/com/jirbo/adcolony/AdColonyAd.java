/*
 * Stand-in for the AdColony ad service: the ad type its listeners are told about.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
}
