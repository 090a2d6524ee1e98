/*
 * Runs the Alternater steps only once: at the last step it notifies the listener instead of
 * wrapping to 0, and it sets no further timer.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

public class AlternaterOneshot extends Alternater {
	
	public static interface OnFinishListener {
		void onFinish(AlternaterOneshot self);
	}

	private OnFinishListener listener;
	
	public AlternaterOneshot(int stepCount, long timeInMsec, OnFinishListener listener) {
		super(stepCount, timeInMsec);
		this.listener = listener;
	}
	
	protected void alternate() {
		if (now == n - 1) {
			if (listener != null) {
				listener.onFinish(this);
			}
		} else {
			super.alternate();
		}
	}

	public void cancel() {
		pause();
		// Clearing the listener keeps onFinish from firing after a cancel.
		listener = null;
	}

}
