/*
 * Application subclass that, at startup, gets the shared Google Analytics instance, sets its local
 * dispatch period and creates a tracker, keeping both in static fields so getTracker can return it
 * from anywhere.
 */
package jp.lannero.lib.override;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CoffeeApp extends Application {
	protected static GoogleAnalytics analytics;
	protected static Tracker tracker;

	/**
	 * Defaults kept when the no-argument constructor is used.
	 */
	private String analyticsTrackingId = "";
	private int analyticsDispatchInterval = 0;

	public CoffeeApp() {
		// do nothing
	}

	/**
	 * 設定項目を埋め込んだConstructor.
	 *
	 * @param analyticsTrackingId
	 *            String
	 * @param analyticsDispatchInterval
	 *            int
	 */
	public CoffeeApp(String analyticsTrackingId, int analyticsDispatchInterval,
			boolean dummy) {
		// Stored only; onCreate applies them later.
		this.analyticsTrackingId = analyticsTrackingId;
		this.analyticsDispatchInterval = analyticsDispatchInterval;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		CoffeeApp.analytics = GoogleAnalytics.getInstance(this);

		//////////////////////////////////////////////////////////
		// 設定項目
		//////////////////////////////////////////////////////////
		CoffeeApp.analytics.setLocalDispatchPeriod(analyticsDispatchInterval);
		CoffeeApp.tracker = CoffeeApp.analytics
				.newTracker(analyticsTrackingId);

	}

	/**
	 * Returns null until onCreate has run, as tracker is assigned only there.
	 */
	public static synchronized Tracker getTracker() {
		return tracker;
	}
}
