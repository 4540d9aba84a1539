/*
 * With no unit under the given name, IsLoadedInterstitialAd returns false.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Interstitial ad unit, reached by CoffeeActivity.ShowInterstitialAd and IsLoadedInterstitialAd.
 */
public interface InterstitialAdInterface {
	void showInterstitialAd();
	boolean isLoadedInterstitialAd();
}
