/*
 * Checks that CoffeeActivity's analytics calls become hits on the GoogleAnalytics instance that
 * ExampleApp sets up, and that the dispatch controls decide when hits are sent. Hits are read as
 * parameter maps from the queued and sent lists.
 */
package jp.lannero.lib.override;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import jp.lannero.example.ExampleApp;
import jp.lannero.lib.model.unit.GoogleAnalyticsUnit;

public class AnalyticsTest extends GameTest {
	@Test
	public void hitsCarryTheGivenValuesAndDispatchSendsThem() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(game);
		// The period passed to the CoffeeApp constructor becomes the local dispatch period.
		assertEquals(ExampleApp.DISPATCH_PERIOD, analytics.getLocalDispatchPeriod());
		CoffeeActivity.SendScreen("title");
		CoffeeActivity.SendTrack("stage", "clear", "stage 3", 120);
		List<Map<String, String>> hits = analytics.getQueuedHits();
		assertEquals(2, hits.size());
		// The screen hit carries its type, the screen name and the app's tracking id. The event
		// carries category, action, label and the value as text.
		assertEquals("screenview", hits.get(0).get("&t"));
		assertEquals("title", hits.get(0).get("&cd"));
		assertEquals(ExampleApp.TRACKING_ID, hits.get(0).get("&tid"));
		assertEquals("event", hits.get(1).get("&t"));
		assertEquals("stage", hits.get(1).get("&ec"));
		assertEquals("clear", hits.get(1).get("&ea"));
		assertEquals("stage 3", hits.get(1).get("&el"));
		assertEquals("120", hits.get(1).get("&ev"));

		// An explicit dispatch moves every queued hit, unchanged and in order, to the sent list.
		CoffeeActivity.DispatchTracking();
		assertEquals(hits, analytics.getSentHits());
		assertTrue(analytics.getQueuedHits().isEmpty());
	}

	@Test
	public void dryRunSendsNothingAndThePeriodDispatchesByItself() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(game);
		// While dispatch is paused, dispatching sends nothing. The "paused" hit is never sent
		// later either, since only "resumed" shows up below.
		CoffeeActivity.PauseDispatch();
		CoffeeActivity.SendScreen("paused");
		CoffeeActivity.DispatchTracking();
		assertTrue(analytics.getSentHits().isEmpty());

		CoffeeActivity.ResumeDispatch();
		CoffeeActivity.SetDispatchInterval(5);
		assertEquals(5, analytics.getLocalDispatchPeriod());
		CoffeeActivity.SendScreen("resumed");
		// With a 5 second period, the queued hit is sent after 5 seconds of looper time without
		// any dispatch call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, analytics.getSentHits().size());
		assertEquals("resumed", analytics.getSentHits().get(0).get("&cd"));
	}

	@Test
	public void aUnitMadeBeforeTheTrackerExistsSendsNothing() {
		// With no tracker, the unit's calls must be dropped rather than queued.
		CoffeeApp.tracker = null;
		GoogleAnalyticsUnit unit = new GoogleAnalyticsUnit(game, "early");
		unit.sendScreen("title");
		unit.sendTrack("stage", "clear", "stage 3", 120);
		assertTrue(GoogleAnalytics.getInstance(game).getQueuedHits().isEmpty());
	}
}
