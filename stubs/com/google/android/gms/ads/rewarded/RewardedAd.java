package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Loads and shows as FullScreenAd says; a shown ad
 * reports the reward before the close.
 */
public class RewardedAd extends FullScreenAd {
	private RewardedAd(String adUnitId, AdRequest request) {
		super(adUnitId, request);
	}

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		load(new RewardedAd(adUnitId, request), callback);
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		// The reward is given synchronously within show(), with no viewing, unlike the SDK.
		if (present()) listener.onUserEarnedReward(new RewardItem());
	}
}
