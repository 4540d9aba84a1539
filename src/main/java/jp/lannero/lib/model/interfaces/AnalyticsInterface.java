/*
 * CoffeeActivity's SendScreen, SendTrack and dispatch calls forward to these methods of the
 * registered analytics unit.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Analytics unit, registered with CoffeeActivity.setAnalytics.
 */
public interface AnalyticsInterface {
	void sendScreen(String name);
	void sendTrack(String category, String action, String label, int value);
	void dispatchTracking();
	void pauseDispatch();
	void resumeDispatch();
	void setDispatchInterval(int interval);
}
