/*
 * The static calls find the unit by the name they pass.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Banner ad unit, reached by CoffeeActivity.ShowBannerAd and HideBannerAd.
 */
public interface BannerAdInterface {
	void showBannerAd();
	void hideBannerAd();
}
