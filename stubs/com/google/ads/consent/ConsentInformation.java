package com.google.ads.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the consent SDK (part of the ad service; no network here). One per application: it keeps the consent
 * status (UNKNOWN until a choice is made), the test devices and the debug geography. With no
 * server the location is unknown, so it counts as in the EEA unless the debug geography says
 * otherwise.
 */
public class ConsentInformation {
	private static ConsentInformation instance = null;

	private final Context application;
	private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
	private final List<String> testDevices = new ArrayList<String>();
	private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

	private ConsentInformation(Context application) {
		this.application = application;
	}

	public static synchronized ConsentInformation getInstance(Context context) {
		// A new application context replaces the instance, so status, test devices and geography
		// start afresh; the SDK keeps one instance.
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new ConsentInformation(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Answers at once with the stored status; the SDK asks a server asynchronously.
	 */
	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		for (String publisherId : publisherIds) {
			if (publisherId == null || publisherId.isEmpty()) {
				listener.onFailedToUpdateConsentInfo("No usable publisher id");
				return;
			}
		}
		listener.onConsentInfoUpdated(consentStatus);
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
	}

	public ConsentStatus getConsentStatus() {
		return consentStatus;
	}

	public void setConsentStatus(ConsentStatus consentStatus) {
		this.consentStatus = consentStatus;
	}

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}

	public List<String> getTestDevices() {
		return testDevices;
	}

	public void setDebugGeography(DebugGeography debugGeography) {
		this.debugGeography = debugGeography;
	}
}
