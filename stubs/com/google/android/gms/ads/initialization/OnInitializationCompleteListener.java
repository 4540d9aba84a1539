package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Told when MobileAds.initialize is done.
 */
public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
