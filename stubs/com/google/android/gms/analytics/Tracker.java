package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics, whose server can't be had here. A hit sent here is queued with the tracker's id
 * ("&tid") and current screen name ("&cd").
 */
public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName = null;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) hit.put("&cd", screenName);
		// Adds only &tid and &cd; the SDK's tracker adds more, such as &cid.
		analytics.queue(hit);
	}
}
