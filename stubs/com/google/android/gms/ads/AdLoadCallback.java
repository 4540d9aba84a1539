package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Told on the main thread how a load ended.
 */
public abstract class AdLoadCallback<AdT> {
	public void onAdLoaded(AdT ad) { }
	public void onAdFailedToLoad(LoadAdError loadAdError) { }
}
