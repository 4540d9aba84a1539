package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (part of the ad service; no network here).
 */
public interface ConsentInfoUpdateListener {
	void onConsentInfoUpdated(ConsentStatus consentStatus);
	void onFailedToUpdateConsentInfo(String reason);
}
