/*
 * CoffeeActivity calls these hooks: initCustom at start to register units, createAds and removeAds
 * on the game's ad calls, and doneConsent after each consent decision. The hooks find units by the
 * names in ADS.
 */
package jp.lannero.example;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

import jp.lannero.lib.model.unit.AdMobUnit;
import jp.lannero.lib.model.unit.GoogleAnalyticsUnit;
import jp.lannero.lib.override.CoffeeActivity;

/**
 * The example game's activity: it fits a 640x1136 design to the screen, shows its splash and
 * registers the library's ad and analytics units. Its C++ side is played by ExampleNativeSide.
 */
public class ExampleActivity extends CoffeeActivity {
	public static final String BANNER_ID = "ca-app-pub-0000000000000000/1000000001";
	public static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1000000002";
	public static final String REWARD_ID = "ca-app-pub-0000000000000000/1000000003";
	/**
	 * These are the unit names. createAds and doneConsent cast the units stored under them to
	 * AdMobUnit, so every name here must hold an AdMobUnit.
	 */
	public static final String[] ADS = {"banner", "interstitial", "reward"};

	/**
	 * Counts doneConsent calls, so tests can tell whether a consent check reached a decision.
	 */
	public int consentsDone = 0;

	@Override
	protected void initCustom() {
		setDisplay(640, 1136, SCREEN_MODE_FLEXIBLE, false);
		showSplash(android.R.drawable.sym_def_app_icon);

		for (String name : ADS) {
			addUnit(name, new AdMobUnit(this, name));
		}
		setAnalytics("analytics", new GoogleAnalyticsUnit(this, "analytics"));
	}

	@Override
	protected void createAds() {
		// The banner sits at the bottom centre at its natural size.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		((AdMobUnit)getUnit("banner")).createBannerAd(BANNER_ID, AdSize.BANNER, layout, false, false);
		((AdMobUnit)getUnit("interstitial")).createInterstitialAd(INTERSTITIAL_ID);
		((AdMobUnit)getUnit("reward")).createRewardAd(REWARD_ID);
	}

	/**
	 * Only the banner is removed; the interstitial and reward units stay in place.
	 */
	@Override
	protected void removeAds() {
		((AdMobUnit)getUnit("banner")).removeBannerAd();
	}

	@Override
	protected void doneConsent() {
		consentsDone++;
		// Each ad unit gets the current choice, so its later loads follow it.
		for (String name : ADS) {
			((AdMobUnit)getUnit(name)).setNonPersonalized(isNonPersonalizedAds());
		}
	}
}
