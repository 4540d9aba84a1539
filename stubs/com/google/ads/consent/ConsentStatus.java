package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (part of the ad service; no network here).
 */
public enum ConsentStatus {
	UNKNOWN,
	NON_PERSONALIZED,
	PERSONALIZED
}
