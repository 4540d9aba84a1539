/*
 * CoffeeActivity's static achievement calls forward to these methods one to one with their
 * arguments, and do nothing while no unit is set.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Achievement unit, implemented by the game and registered with CoffeeActivity.setAchievement.
 */
public interface AchievementInterface {
	boolean isLoginedAchievement();
	void loginAchievement();
	void showAchievement();
	void sendAchievement(String id, int percent);
	void resetAchievements();
	void addAchievements(String id, int percent);
	void sendAchievements();
}
