package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). What InterstitialAd and RewardedAd share. A load
 * answers on the main thread: an empty unit id fails, any other gives an ad for it. Every load is
 * kept in LOADS so a run can read the unit ids and requests. An ad shows once; the user's close
 * follows on the main thread, and showing it again fails.
 */
public abstract class FullScreenAd {
	public static final List<FullScreenAd> LOADS = new ArrayList<FullScreenAd>();

	private final String adUnitId;
	private final AdRequest request;
	private FullScreenContentCallback callback = null;
	private boolean shown = false;

	protected FullScreenAd(String adUnitId, AdRequest request) {
		this.adUnitId = adUnitId;
		this.request = request;
	}

	/**
	 * Success depends only on the unit id and no ad is fetched, unlike the SDK.
	 */
	protected static <T extends FullScreenAd> void load(final T ad, final AdLoadCallback<T> loadCallback) {
		LOADS.add(ad);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ad.getAdUnitId().isEmpty()) {
					loadCallback.onAdFailedToLoad(new LoadAdError("No ad unit id"));
				} else {
					loadCallback.onAdLoaded(ad);
				}
			}
		});
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdRequest getRequest() {
		return request;
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/** Returns whether the ad was shown now. */
	protected boolean present() {
		if (shown) {
			if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("The ad was already shown"));
			return false;
		}
		shown = true;
		// The close follows with no user action; the SDK waits for the user.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onAdDismissedFullScreenContent();
			}
		});
		return true;
	}
}
