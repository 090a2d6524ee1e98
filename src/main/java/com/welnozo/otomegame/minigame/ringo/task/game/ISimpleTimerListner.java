/*
 * Callback that a SimpleTimer delivers to the listener set on it.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

public interface ISimpleTimerListner {
	void onTimer();
}
