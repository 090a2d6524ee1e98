/*
 * Holds a player's score and remaining milliseconds between saveFrom and loadTo. Until something
 * is saved, it reports a zero score and Player.MAX_TIME_MSEC. Null players are ignored.
 */
package com.welnozo.otomegame.minigame.ringo;

import com.welnozo.otomegame.minigame.ringo.task.game.Player;

public class InstanceState {
	private int score			= 0;			// GameControllerに渡すスコア
	private long remainsTimeInMsec = Player.MAX_TIME_MSEC;	// GameControllerに渡す残り時間

	public void saveFrom(Player player) {

		if (player != null) {
			// 主人公の残り時間を記録
			remainsTimeInMsec = player.getRemainsTimeInMsec();

			// スコアを記録
			score = player.getScore();
		}
	}
	public void loadTo(Player player) {
		if (player != null) {
			player.loadFrom(this);
		}
	}

	public int getScore() { return score; }

	public long getRemainsTimeInMsec() { return remainsTimeInMsec; }
}
