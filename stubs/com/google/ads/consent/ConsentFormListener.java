package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (part of the ad service; no network here).
 */
public abstract class ConsentFormListener {
	public void onConsentFormLoaded() { }
	public void onConsentFormError(String reason) { }
	public void onConsentFormOpened() { }
	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) { }
}
