package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AdMob SDK (an ad service; no network here). A plain view that keeps its unit id, its size,
 * the requests it was given to load and whether it is paused or destroyed.
 */
public class AdView extends View {
	private String adUnitId = "";
	private AdSize adSize = null;
	private final List<AdRequest> requests = new ArrayList<AdRequest>();
	private boolean paused = false;
	private boolean destroyed = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	/**
	 * Only records the request; nothing is fetched or reported, unlike the SDK's AdView.
	 */
	public void loadAd(AdRequest request) {
		requests.add(request);
	}

	public List<AdRequest> getRequests() {
		return requests;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
