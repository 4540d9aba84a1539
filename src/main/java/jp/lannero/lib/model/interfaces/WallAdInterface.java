/*
 * ShowWallAd and HideWallAd reach the unit added under the name given.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Wall ad unit, reached by CoffeeActivity.ShowWallAd and HideWallAd.
 */
public interface WallAdInterface {
	void showWallAd();
	void hideWallAd();
}
