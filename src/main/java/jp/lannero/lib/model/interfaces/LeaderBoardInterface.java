/*
 * CoffeeActivity's static leaderboard calls forward here with unchanged arguments; with no unit
 * set, the login check answers false and the others do nothing.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Leaderboard unit, implemented by the game and registered with CoffeeActivity.setLeaderBoard.
 */
public interface LeaderBoardInterface {
	boolean isLoginedLeaderBoard();
	void loginLeaderBoard();
	void showLeaderBoard(String category);
	void sendScore(String category, int score);
	void resetScores();
	void addScore(String category, int score);
	void sendScores();
}
