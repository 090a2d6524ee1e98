/*
 * Red apple created once at game start, with its own first-drop speed and a wider 0-89 horizontal
 * jitter.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

public class AppleRedFirstOne extends AppleRed {

	@Override
	protected float calcFallSpeed() {
		return GameController.getInstance().getPlayer().calcFallSpeedForFirstOne();
	}

	@Override
	protected float calcPositionX() {
		return 20f + GameController.getInstance().generateRandomXIndex() * 90f  
				+ GameController.getInstance().rand(90);
	}
}
