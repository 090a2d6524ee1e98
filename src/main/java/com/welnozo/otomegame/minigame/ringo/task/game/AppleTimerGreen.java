/*
 * Green-apple spawn chain: each firing creates one green apple and the next green timer.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

/**
 * リンゴ生成Timer:Green apple用
 * 
 * Green Appleは最初から登場しない。登場間隔は毎回(9 + rand(3))秒後。
 */
public class AppleTimerGreen extends AppleTimer {
	/**
	 * TimeInMsecを上書きします。
	 */
	
	@Override
	protected long calcTimeInMsec() {
		// rand(3) gives 0-2, so a result of 1 yields 10000 ms.
		return (GameController.getInstance().rand(3) + 9) * 1000;
	}
	
	@Override
	protected Apple newApple() {
		return new AppleGreen();
	}

	@Override
	protected AppleTimer newAppleTimer() {
		return new AppleTimerGreen();
	}
}
