package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Loads and shows as FullScreenAd says.
 */
public class InterstitialAd extends FullScreenAd {
	private InterstitialAd(String adUnitId, AdRequest request) {
		super(adUnitId, request);
	}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
		load(new InterstitialAd(adUnitId, request), callback);
	}

	/**
	 * The activity is ignored and nothing is displayed, unlike the SDK.
	 */
	public void show(Activity activity) {
		present();
	}
}
