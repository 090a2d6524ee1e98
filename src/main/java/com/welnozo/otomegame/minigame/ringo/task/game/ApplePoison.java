/*
 * Poison apple with a 10 by 10 DIP hit box, half the base apple's size.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;

public class ApplePoison extends Apple {
	@Override
	protected int getBmpResourceID() {
		return R.drawable.ringo_item_poison;
	}
	
	/**
	 * プレイヤーにHitすると小さくなります
	 */
	protected void onCatched(Player player) {
		// While the player is already small, the apple is neither applied nor removed, so it keeps
		// falling through the player.
		if (player.getState() != PlayerState.SMALL) {
			player.onCatchPoisonApple();
			TaskManager.getInstance().remove(this);
		}
	}
	
	@Override
	public double getCollisionWidthInDIP() {
		return 10;
	}

	@Override
	public double getCollisionHeightInDIP() {
		return 10;
	}
}
