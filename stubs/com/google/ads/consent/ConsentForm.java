package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

/**
 * Stand-in for the consent SDK (part of the ad service; no network here). load() reports the form loaded; show() opens a
 * plain dialog with one button for each option asked for. The button pressed keeps that status and
 * closes the form with it; closing without a choice reports UNKNOWN.
 */
public class ConsentForm {
	private final Context context;
	private final URL privacyUrl;
	private final ConsentFormListener listener;
	private final boolean personalizedOption;
	private final boolean nonPersonalizedOption;

	private ConsentForm(Builder builder) {
		context = builder.context;
		privacyUrl = builder.privacyUrl;
		listener = builder.listener;
		personalizedOption = builder.personalizedOption;
		nonPersonalizedOption = builder.nonPersonalizedOption;
	}

	/**
	 * Reports loaded before returning and loads nothing, unlike the SDK, whose form loads
	 * asynchronously.
	 */
	public void load() {
		listener.onConsentFormLoaded();
	}

	public void show() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context).setMessage(privacyUrl.toString())
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false);
				}
			});
		if (personalizedOption) dialog.setPositiveButton("Personalized", choice(ConsentStatus.PERSONALIZED));
		if (nonPersonalizedOption) dialog.setNegativeButton("Non-personalized", choice(ConsentStatus.NON_PERSONALIZED));
		dialog.show();
		listener.onConsentFormOpened();
	}

	private DialogInterface.OnClickListener choice(final ConsentStatus status) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				ConsentInformation.getInstance(context).setConsentStatus(status);
				// The ad-free flag is always false; this builder lacks the SDK's ad-free option.
				listener.onConsentFormClosed(status, false);
			}
		};
	}

	public static class Builder {
		private final Context context;
		private final URL privacyUrl;
		private ConsentFormListener listener = new ConsentFormListener() { };
		private boolean personalizedOption = false;
		private boolean nonPersonalizedOption = false;

		public Builder(Context context, URL privacyUrl) {
			this.context = context;
			this.privacyUrl = privacyUrl;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			personalizedOption = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			nonPersonalizedOption = true;
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
