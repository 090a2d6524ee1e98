/*
 * Timer that, when it fires, spawns one apple and a replacement timer of the same kind, so each
 * subclass forms an endless spawn chain.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

public abstract class AppleTimer extends SimpleTimer implements ISimpleTimerListner {

	@Override
	public void init() {
		super.init();
		
		setTimeInMsec(calcTimeInMsec());
		setListener(this);
	}

	@Override
	public void onTimer() {
		newApple();
		newAppleTimer();
	}

	protected long calcTimeInMsec() {
		// The default gap is 1-4 s: a rand result of 2 gives 3000 ms.
		return (GameController.getInstance().rand(4) + 1) * 1000;
	}
	
	/**
	 * Appleを生成します。Appleはコンストラクタ内でTaskManagerに登録されます。
	 */
	protected abstract Apple newApple();

	/**
	 * Apple登場ごとに新しいTimerを生成・登録します。
	 */
	protected abstract AppleTimer newAppleTimer();
}
