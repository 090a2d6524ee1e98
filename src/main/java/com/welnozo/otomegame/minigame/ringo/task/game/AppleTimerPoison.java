/*
 * Poison-apple spawn chain whose flag picks the gap range. Each firing spawns one poison apple and
 * a successor marked as not first.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

/**
 * リンゴ生成Timer:Poison apple用
 * 
 * 初回Poison Appleの登場時間は(rand(3) + 1)秒後、以降は(rand(10) + 1)秒後とする。
 */
public class AppleTimerPoison extends AppleTimer {
	
	/**
	 * Only GameController passes true, and each successor is built with false.
	 */
	private final boolean isFirstOne;
	
	public AppleTimerPoison(boolean isFirstOne) {
		this.isFirstOne = isFirstOne;
	}

	@Override
	protected long calcTimeInMsec() {
		int ofstPlus1 = isFirstOne ? 3 : 10;
		// With bound 10, a rand result of 4 gives 5000 ms.
		return (GameController.getInstance().rand(ofstPlus1) + 1) * 1000;
	}
	
	@Override
	protected Apple newApple() {
		return new ApplePoison();
	}

	@Override
	protected AppleTimer newAppleTimer() {
		return new AppleTimerPoison(false);
	}
}
