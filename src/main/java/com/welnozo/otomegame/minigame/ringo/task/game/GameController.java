/*
 * Sets up one game round. init publishes the instance through a static field and registers the
 * graphics, input, player and background tasks. It then sets the player's starting direction,
 * starts the red, green and poison spawn chains, and drops the first red apple. Other game classes
 * reach the player and the random helpers through getInstance, which returns null before init and
 * after dest.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Canvas;

import com.welnozo.otomegame.minigame.ringo.GameActivity;
import com.welnozo.otomegame.minigame.ringo.graphic.BitmapCache;
import com.welnozo.otomegame.minigame.ringo.graphic.GraphicManager;
import com.welnozo.otomegame.minigame.ringo.task.ITask;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;
import com.welnozo.otomegame.misc.MiscUtil;

public class GameController implements ITask {

	private final Input input = new Input();
	private final Player player = new Player();
	
	private static GameController instance;
	public static GameController getInstance() {
		return instance;
	}

	/**
	 * -1 matches no index, so the first draw is always accepted.
	 */
	private int lastXIndex = -1;
	
	/**
	 * @return 0-max-1の乱数を返す
	 */
	public int rand(int max) {
		return MiscUtil.rand(max);
	}

	/**
	 * @return 0,1,2のいずれかを返す。前回と異なる値を返す。
	 */
	public int generateRandomXIndex() {
		// Redraws until the value differs from the last one: with last 1, draws of 1 then 2 return
		// 2.
		do {
			int randomXIndex = rand(3);
			if (randomXIndex != lastXIndex ) {
				lastXIndex = randomXIndex;
				break;
			}
		} while (true);
		
		return lastXIndex;
	}
	
	public void finishGame() {
		GameActivity activity = GameActivity.getInstance();
		// With no activity present, finishing does nothing.
		if (activity != null) {
			activity.finishGame(player.getScore());
		}
	}
	
	/**
	 * プレイヤーの向きの初期値をActivityから参照する
	 */
	private void initDirection() {
		GameActivity activity = GameActivity.getInstance();
		if (activity != null) {
			player.setDirectionRight(activity.isDefaultDirectionRight());
		}
	}
	
	@Override
	public void init() {
		instance = this;

		TaskManager.getInstance().add(GraphicManager.getInstance(), Priority.VERY_LOW);
		TaskManager.getInstance().add(input, Priority.VERY_HIGH);
		TaskManager.getInstance().add(player, Priority.HIGH);
		TaskManager.getInstance().add(new Background());
		
		initDirection();
		
		new AppleTimerRed();
		new AppleTimerGreen();
		new AppleTimerPoison(true);
		new AppleRedFirstOne();
	}

	@Override
	public void ctrl(float deltaTime) {
		// NO OPERATION
	}

	@Override
	public void disp(Canvas canvas) {
		// NO OPERATION
	}

	@Override
	public void dest() {
		// Cached bitmaps are released together with the round.
		BitmapCache.getInstance().clear();
		instance = null;
	}

	public Input getInput() {
		return input;
	}

	public Player getPlayer() {
		return player;
	}
}
