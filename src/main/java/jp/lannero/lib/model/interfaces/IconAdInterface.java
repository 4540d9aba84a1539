/*
 * ShowIconAd and HideIconAd reach the unit added under the name given.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Icon ad unit, reached by CoffeeActivity.ShowIconAd and HideIconAd.
 */
public interface IconAdInterface {
	void showIconAd();
	void hideIconAd();
}
