/*
 * Red apple: a catch scores and removes it, and reaching the ground resets the player's
 * consecutive-catch count.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;

public class AppleRed extends Apple {

	@Override
	protected int getBmpResourceID() {
		return R.drawable.ringo_item_red;
	}
	
	protected void onCatched(Player player) {
		player.onCatchRedApple();
		TaskManager.getInstance().remove(this);
	}
	
	@Override
	protected void onHitOnGround() {
		// Apple.ctrl removes the apple after this call.
		GameController.getInstance().getPlayer().onRedAppleHitOnGround();
	}
}
