/*
 * After onDestroy, IsLoadedRewardAd returns false without reaching the unit.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Reward ad unit, reached by CoffeeActivity.ShowRewardAd and IsLoadedRewardAd.
 */
public interface RewardAdInterface {
	void showRewardAd();
	boolean isLoadedRewardAd();
}
