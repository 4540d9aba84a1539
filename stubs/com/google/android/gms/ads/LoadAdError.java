package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Why a load failed.
 */
public class LoadAdError extends AdError {
	public LoadAdError(String message) {
		super(message);
	}
}
