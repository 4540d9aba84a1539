/*
 * CoffeeApp receives the tracking id and the dispatch period; AnalyticsTest checks both on the
 * analytics instance.
 */
package jp.lannero.example;

import jp.lannero.lib.override.CoffeeApp;

/**
 * The example game's Application: the library's CoffeeApp with the game's analytics settings.
 */
public class ExampleApp extends CoffeeApp {
	public static final String TRACKING_ID = "UA-00000000-1";
	public static final int DISPATCH_PERIOD = 30;

	public ExampleApp() {
		super(TRACKING_ID, DISPATCH_PERIOD, false);
	}
}
