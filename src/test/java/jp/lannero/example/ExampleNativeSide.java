/*
 * Robolectric substitutes these static methods for CoffeeActivity's methods of the same signature.
 * Calls meant for C++ are therefore appended to a static list, which GameTest clears before each
 * test.
 */
package jp.lannero.example;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import jp.lannero.lib.override.CoffeeActivity;

/**
 * The example game's C++ side under Robolectric: it receives CoffeeActivity's native callbacks and
 * records what the library passed.
 */
@Implements(CoffeeActivity.class)
public class ExampleNativeSide extends ShadowActivity {
	/**
	 * The list is static so tests can read it without the shadow instance. Entries are "method
	 * arguments" strings in call order.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void giveIncentive(String name, int value) {
		calls.add("giveIncentive " + name + " " + value);
	}

	@Implementation
	protected static void successRewardedAds(String name) {
		calls.add("successRewardedAds " + name);
	}

	@Implementation
	protected static void closeRewardedAds(String name) {
		calls.add("closeRewardedAds " + name);
	}
}
