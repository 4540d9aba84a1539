package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). The reward a user earned.
 */
public class RewardItem {
}
