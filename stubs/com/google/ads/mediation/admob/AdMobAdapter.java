package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). The class only names the adapter whose extras
 * bundle an AdRequest carries.
 */
public final class AdMobAdapter {
}
