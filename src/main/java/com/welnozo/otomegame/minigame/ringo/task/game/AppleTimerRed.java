/*
 * Red-apple spawn chain that keeps AppleTimer's default gap, with each firing creating one red
 * apple and the next red timer.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

/**
 * リンゴ生成Timer:Red apple用
 * 
 * Red Appleは初回登場時から登場する。初回Red Appleの登場時間を1－4秒後、以降Red Appleの時間変化は１－４秒とする。
 */
public class AppleTimerRed extends AppleTimer {

	@Override
	protected Apple newApple() {
		return new AppleRed();
	}
	
	@Override
	protected AppleTimer newAppleTimer() {
		return new AppleTimerRed();
	}
}
