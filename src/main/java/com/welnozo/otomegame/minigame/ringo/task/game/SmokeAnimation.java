/*
 * Adds itself to TaskManager when constructed. Its init starts a 600 ms SimpleTimer, and when the
 * timer fires the smoke removes itself. Its position getters read the player's current position,
 * so the smoke follows the player while its own stored position is never used.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;

/**
 * 毒リンゴを取った時に主人公の位置に煙を出します。
 */
public class SmokeAnimation extends Sprite implements ISimpleTimerListner {

	private static final long DURATION_MSEC = 600;

	public SmokeAnimation() {
		TaskManager.getInstance().add(this);
	}

	@Override
	public void init() {
		super.init();

		// SimpleTimer registers itself with TaskManager in its constructor, so no reference to it
		// is needed here.
		SimpleTimer timer = new SimpleTimer();
		timer.setListener(this);
		timer.setTimeInMsec(DURATION_MSEC);
	}

	private Player getPlayer() {
		return GameController.getInstance().getPlayer();
	}

	@Override
	public float getDipx() {
		return getPlayer().getDipx();
	}

	@Override
	public float getDipy() {
		return getPlayer().getDipy();
	}

	@Override
	protected int getBmpResourceID() {
		return R.drawable.kemuri;
	}

	@Override
	protected IGraphic.Priority getPriority() {
		return IGraphic.Priority.HIGH;
	}

	@Override
	public void onTimer() {
		TaskManager.getInstance().remove(this);
	}
}
