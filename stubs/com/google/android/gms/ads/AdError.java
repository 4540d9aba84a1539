package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Why a full-screen ad failed.
 */
public class AdError {
	private final String message;

	/**
	 * Message only; the SDK's AdError also holds a code and domain.
	 */
	public AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
