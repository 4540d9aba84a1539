/*
 * Gives each test a freshly launched example game, plus helpers that run the main looper.
 */
package jp.lannero.lib.override;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.FullScreenAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import jp.lannero.example.ExampleActivity;
import jp.lannero.example.ExampleNativeSide;
import jp.lannero.lib.model.unit.AdMobUnit;

/**
 * Starts the example game as the game starts: Robolectric launches its activity, then the tests
 * make the static calls of the C++ side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<ExampleActivity> controller;
	protected ExampleActivity game;

	@Before
	public void launchGame() {
		// The native-call record, the load record and the test-mode flag are all static and shared
		// across tests, so they are reset before the game starts.
		ExampleNativeSide.calls.clear();
		FullScreenAd.LOADS.clear();
		AdMobUnit.SetTestMode(false);
		// setup runs the activity through create, start and resume, so the game's units exist once
		// this returns.
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		game = controller.get();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the work that the units' threads post there has done. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Runs at most 1000 rounds of a 5 ms sleep followed by an idle, about five seconds in all.
		// If the condition never held, the assertion then fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
