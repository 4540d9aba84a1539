package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). Handed to the listener once initialised.
 */
public class InitializationStatus {
}
