/*
 * Checks that each of CoffeeActivity's static game-service calls reaches the unit registered for
 * it, with the same arguments and in call order, and that the calls are ignored when nothing is
 * registered. One recording unit plays every role: it is set as the leaderboard, achievement and
 * purchase unit, and it is added under the names that the icon and wall ad calls use.
 */
package jp.lannero.lib.override;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.AchievementInterface;
import jp.lannero.lib.model.interfaces.IconAdInterface;
import jp.lannero.lib.model.interfaces.LeaderBoardInterface;
import jp.lannero.lib.model.interfaces.PurchaseInterface;
import jp.lannero.lib.model.interfaces.WallAdInterface;

public class ForwarderTest extends GameTest {
	/** The game's own game-service units, played by one recorder. */
	static class ServiceUnit extends BaseUnit
	implements LeaderBoardInterface, AchievementInterface, PurchaseInterface, IconAdInterface, WallAdInterface {
		/**
		 * Every method appends its name and arguments here, so the whole forwarded sequence can be
		 * compared in one assertion.
		 */
		final List<String> calls = new ArrayList<String>();
		ServiceUnit(CoffeeActivity activity) { super(activity, "services"); }
		/**
		 * Returns true, so the forwarded login checks can be seen to pass the unit's answer back.
		 */
		public boolean isLoginedLeaderBoard() { calls.add("isLoginedLeaderBoard"); return true; }
		public void loginLeaderBoard() { calls.add("loginLeaderBoard"); }
		public void showLeaderBoard(String category) { calls.add("showLeaderBoard " + category); }
		public void sendScore(String category, int score) { calls.add("sendScore " + category + " " + score); }
		public void resetScores() { calls.add("resetScores"); }
		public void addScore(String category, int score) { calls.add("addScore " + category + " " + score); }
		public void sendScores() { calls.add("sendScores"); }
		public boolean isLoginedAchievement() { calls.add("isLoginedAchievement"); return true; }
		public void loginAchievement() { calls.add("loginAchievement"); }
		public void showAchievement() { calls.add("showAchievement"); }
		public void sendAchievement(String id, int percent) { calls.add("sendAchievement " + id + " " + percent); }
		public void resetAchievements() { calls.add("resetAchievements"); }
		public void addAchievements(String id, int percent) { calls.add("addAchievements " + id + " " + percent); }
		public void sendAchievements() { calls.add("sendAchievements"); }
		public void showPurchase(String id) { calls.add("showPurchase " + id); }
		public void checkPurchase(String id) { calls.add("checkPurchase " + id); }
		public void restorePurchase() { calls.add("restorePurchase"); }
		public void showIconAd() { calls.add("showIconAd"); }
		public void hideIconAd() { calls.add("hideIconAd"); }
		public void showWallAd() { calls.add("showWallAd"); }
		public void hideWallAd() { calls.add("hideWallAd"); }
	}

	/**
	 * Calls every forwarder once in a fixed order. The expected list in the first test must follow
	 * this same order.
	 */
	private static void callEveryForwarder() {
		CoffeeActivity.LoginLeaderBoard();
		CoffeeActivity.ShowLeaderBoard("high");
		CoffeeActivity.SendScore("high", 10);
		CoffeeActivity.ResetScores();
		CoffeeActivity.AddScore("high", 5);
		CoffeeActivity.SendScores();
		CoffeeActivity.LoginAchievement();
		CoffeeActivity.ShowAchievement();
		CoffeeActivity.SendAchievement("first", 100);
		CoffeeActivity.ResetAchievements();
		CoffeeActivity.AddAchievements("first", 50);
		CoffeeActivity.SendAchievements();
		CoffeeActivity.ShowPurchase("gem");
		CoffeeActivity.CheckPurchase("gem");
		CoffeeActivity.RestorePurchase();
		// Icon and wall ads are reached by unit name, so these names must match the ones passed to
		// addUnit.
		CoffeeActivity.ShowIconAd("icon");
		CoffeeActivity.HideIconAd("icon");
		CoffeeActivity.ShowWallAd("wall");
		CoffeeActivity.HideWallAd("wall");
	}

	@Test
	public void eachCallReachesTheRegisteredUnitWithItsArguments() {
		ServiceUnit unit = new ServiceUnit(game);
		// One object fills every role, so a single call list records the whole sequence.
		game.setLeaderBoard("leaderboard", unit);
		game.setAchievement("achievement", unit);
		game.setPurchase("purchase", unit);
		game.addUnit("icon", unit);
		game.addUnit("wall", unit);

		// These two checks come first, so their entries lead the recorded list.
		assertTrue(CoffeeActivity.IsLoginedLeaderBoard());
		assertTrue(CoffeeActivity.IsLoginedAchievement());
		callEveryForwarder();
		assertEquals(asList("isLoginedLeaderBoard", "isLoginedAchievement",
			"loginLeaderBoard", "showLeaderBoard high", "sendScore high 10", "resetScores", "addScore high 5", "sendScores",
			"loginAchievement", "showAchievement", "sendAchievement first 100", "resetAchievements",
			"addAchievements first 50", "sendAchievements", "showPurchase gem", "checkPurchase gem", "restorePurchase",
			"showIconAd", "hideIconAd", "showWallAd", "hideWallAd"), unit.calls);
		// setLeaderBoard also registers the unit under its name, so getUnit finds it.
		assertSame(unit, game.getUnit("leaderboard"));
	}

	@Test
	public void withNoUnitRegisteredNothingHappens() {
		// With no unit, the login checks answer false and the rest of the calls must return
		// without throwing.
		assertFalse(CoffeeActivity.IsLoginedLeaderBoard());
		assertFalse(CoffeeActivity.IsLoginedAchievement());
		callEveryForwarder();
	}
}
