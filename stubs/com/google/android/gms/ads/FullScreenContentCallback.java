package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Told when a shown ad is closed or could not be shown.
 */
public abstract class FullScreenContentCallback {
	/**
	 * Lacks the SDK's onAdShowedFullScreenContent and its other callbacks.
	 */
	public void onAdDismissedFullScreenContent() { }
	public void onAdFailedToShowFullScreenContent(AdError adError) { }
}
