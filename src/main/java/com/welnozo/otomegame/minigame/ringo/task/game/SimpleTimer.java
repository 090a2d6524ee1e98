package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Canvas;

import com.welnozo.otomegame.minigame.ringo.task.ITask;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;

/**
 * 一度だけ鳴るタイマーです。生成時に TaskManager に登録され、時間が来たら onTimer を呼んで自分を外します。
 */
public class SimpleTimer implements ITask {

	private ISimpleTimerListner listener;
	private long timeInMsec;
	private float elapsedSec;
	private boolean isFinished;

	public SimpleTimer() {
		// Registering here means making a timer starts it. No reference needs to be kept.
		TaskManager.getInstance().add(this);
	}

	public void setListener(ISimpleTimerListner listener) {
		this.listener = listener;
	}

	public void setTimeInMsec(long timeInMsec) {
		this.timeInMsec = timeInMsec;
	}

	/**
	 * 以後鳴りません。まだ TaskManager の追加待ちでも、次の ctrl で外れます。
	 */
	public void cancel() {
		isFinished = true;
		TaskManager.getInstance().remove(this);
	}

	@Override
	public void init() {
		// The time may already be set (Alternater sets it before init runs), so only the count
		// starts over.
		elapsedSec = 0;
	}

	@Override
	public void ctrl(float deltaSec) {
		if (isFinished) {
			TaskManager.getInstance().remove(this);
			return;
		}
		elapsedSec += deltaSec;
		// Checked once per frame, so it fires on the first frame at or past the time, up to one
		// frame late. A time of 0 fires on the first ctrl.
		if (elapsedSec * 1000 >= timeInMsec) {
			isFinished = true;
			// Flagged and removed before the listener runs, so it fires at most once.
			TaskManager.getInstance().remove(this);
			if (listener != null) {
				listener.onTimer();
			}
		}
	}

	@Override
	public void disp(Canvas canvas) {
		// NO OPERATION
	}

	@Override
	public void dest() {
		// NO OPERATION
	}
}
