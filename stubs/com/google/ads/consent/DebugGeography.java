package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (part of the ad service; no network here). Where a test device pretends to be.
 */
public enum DebugGeography {
	DEBUG_GEOGRAPHY_DISABLED,
	DEBUG_GEOGRAPHY_EEA,
	DEBUG_GEOGRAPHY_NOT_EEA
}
