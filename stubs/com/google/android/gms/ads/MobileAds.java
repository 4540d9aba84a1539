package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Initialisation answers on the main thread; the
 * app volume is kept where a run can read it.
 */
public class MobileAds {
	private static float appVolume = 1.0f;

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The status names no adapters, unlike the SDK, which reports each adapter's
				// state.
				listener.onInitializationComplete(new InitializationStatus());
			}
		});
	}

	public static void setAppVolume(float volume) {
		appVolume = volume;
	}

	public static float getAppVolume() {
		return appVolume;
	}
}
