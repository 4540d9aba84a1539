package com.google.android.gms.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics, whose server can't be had here. One per application: trackers queue their
 * hits here; dispatching moves the queue to the sent list that a run can read, or drops it in dry
 * run. A positive local dispatch period dispatches by itself that many seconds after a hit is
 * queued, or after the period is set while hits wait.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance = null;

	private final Context application;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Map<String, String>> queuedHits = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
	/**
	 * Starts at 0, so nothing dispatches by itself until a positive period is set; the SDK's
	 * default is 1800 seconds.
	 */
	private int localDispatchPeriod = 0;
	private boolean dryRun = false;
	private boolean dispatchScheduled = false;

	private final Runnable scheduledDispatch = new Runnable() {
		@Override
		public void run() {
			dispatchScheduled = false;
			dispatchLocalHits();
		}
	};

	private GoogleAnalytics(Context application) {
		this.application = application;
	}

	/**
	 * A new application context replaces the instance and drops its queued and sent hits; the SDK
	 * keeps one instance.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public synchronized void setLocalDispatchPeriod(int seconds) {
		localDispatchPeriod = seconds;
		handler.removeCallbacks(scheduledDispatch);
		dispatchScheduled = false;
		if (!queuedHits.isEmpty()) scheduleDispatch();
	}

	public synchronized int getLocalDispatchPeriod() {
		return localDispatchPeriod;
	}

	public synchronized void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public synchronized void dispatchLocalHits() {
		if (!dryRun) sentHits.addAll(queuedHits);
		queuedHits.clear();
	}

	synchronized void queue(Map<String, String> hit) {
		queuedHits.add(hit);
		scheduleDispatch();
	}

	private void scheduleDispatch() {
		if (localDispatchPeriod > 0 && !dispatchScheduled) {
			dispatchScheduled = true;
			handler.postDelayed(scheduledDispatch, localDispatchPeriod * 1000L);
		}
	}

	public synchronized List<Map<String, String>> getQueuedHits() {
		return new ArrayList<Map<String, String>>(queuedHits);
	}

	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(sentHits);
	}
}
