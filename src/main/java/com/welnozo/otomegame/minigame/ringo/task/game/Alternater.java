/*
 * Cycles a counter from 0 up to n-1 and back to 0. It advances one step each time the current
 * SimpleTimer calls back, then creates a fresh timer for the next step. Pausing drops the timer,
 * and restarting begins again from step 0.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

public class Alternater implements ISimpleTimerListner {
	
	protected int n;
	protected long timeInMsec;
	protected int now;
	protected SimpleTimer timer;
	
	public Alternater(int stepCount, long timeInMsec) {
		this.n = stepCount;
		this.timeInMsec = timeInMsec;
		
		setTimer();
	}
	
	public boolean isPaused() {
		// The timer field doubles as the paused flag: pause sets it to null and setTimer sets it
		// again.
		return timer == null;
	}
	
	public void pause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void restart() {
		if (isPaused()) {
			now = 0;
			setTimer();
		}
	}

	@Override
	public void onTimer() {
		if (isPaused()) return;
		
		alternate();
	}
	
	protected void alternate() {
		now++;
		// The counter wraps after n-1, so with n of 2 it toggles 0, 1, 0, 1.
		now %= this.n;
		setTimer();
	}

	protected void setTimer() {
		timer = new SimpleTimer();
		timer.setListener(this);
		timer.setTimeInMsec(this.timeInMsec);
	}
	
	public int getNow() {
		return now;
	}
}
