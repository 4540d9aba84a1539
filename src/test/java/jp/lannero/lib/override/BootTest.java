/*
 * Starts the example game and checks its window, its layout and its registered units. It then
 * follows one recording unit through the whole activity lifecycle and past onDestroy. The recorder
 * shows the order in which CoffeeActivity forwards lifecycle steps and show or hide calls to
 * units.
 */
package jp.lannero.lib.override;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.unit.AdMobUnit;

public class BootTest extends GameTest {
	/** A unit of the game's that records what reaches it. */
	static class RecordingUnit extends BaseUnit {
		/**
		 * Events are appended in call order, so the test can compare the whole sequence at once.
		 */
		final List<String> events = new ArrayList<String>();
		RecordingUnit(CoffeeActivity activity) { super(activity, "recorder"); }
		@Override public void start() { events.add("start"); }
		@Override public void stop() { events.add("stop"); }
		@Override public void show() { events.add("show"); }
		@Override public void hide() { events.add("hide"); }
		@Override public void pause() { events.add("pause"); }
		@Override public void resume() { events.add("resume"); }
		@Override public void destroy() { events.add("destroy"); }
		@Override public void activityResult(int requestCode, int resultCode, Intent data) { events.add("result " + requestCode); }
	}

	@Test
	public void gameBootsWithItsUnitsAndEveryLifecycleStepReachesThem() {
		// Boot leaves the window full screen and puts the main layout directly under the content
		// view.
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertSame(game.findViewById(android.R.id.content), game.getMainLayout().getParent());
		for (String name : asList("banner", "interstitial", "reward")) {
			assertTrue(game.getUnit(name) instanceof AdMobUnit);
		}
		// setAnalytics both registers the unit by name and keeps it as the analytics unit.
		assertSame(game.getUnit("analytics"), game.analyticsUnit);

		RecordingUnit unit = new RecordingUnit(game);
		game.addUnit("recorder", unit);
		CoffeeActivity.ShowUnit("recorder");
		CoffeeActivity.HideUnit("recorder");
		// restart brings start before resume, so a unit sees stop, start and resume across a trip
		// to the background. onActivityResult passes the request code through.
		controller.pause().stop().restart().resume();
		game.onActivityResult(5, Activity.RESULT_CANCELED, null);
		controller.pause().stop().destroy();
		assertEquals(asList("show", "hide", "pause", "stop", "start", "resume", "result 5", "pause", "stop", "destroy"),
			unit.events);

		// After onDestroy the static entry points return early and no unit is held.
		CoffeeActivity.ShowUnit("recorder");
		// There are still 10 events: the show made after destroy reached nothing.
		assertEquals(10, unit.events.size());
		assertFalse(CoffeeActivity.IsNetworked());
		assertFalse(CoffeeActivity.IsLoadedRewardAd("reward", ""));
		// After destroy, addUnit is ignored and the earlier units are gone, so lookups give null.
		game.addUnit("late", unit);
		assertFalse(game.isContainsUnit("late"));
		assertNull(game.getUnit("recorder"));
	}

	@Test
	public void removedOrMissingUnitsAreNotReached() {
		// A removed unit is neither found nor reached. The static calls on it, and on an unknown
		// name, must return without failing.
		game.removeUnit("banner");
		assertFalse(game.isContainsUnit("banner"));
		assertNull(game.getUnit("banner"));
		CoffeeActivity.ShowUnit("banner");
		CoffeeActivity.ShowBannerAd("banner");
		assertFalse(CoffeeActivity.IsLoadedInterstitialAd("none"));
	}
}
