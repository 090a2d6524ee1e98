/*
 * Base for a falling apple, which registers itself with TaskManager when constructed. It starts at
 * the top of the stage in a random column, with a downward speed that Player supplies. On each
 * frame it either hands a catch to the subclass or, once past MAX_Y, reports the ground hit and
 * removes itself.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import com.welnozo.otomegame.minigame.ringo.task.TaskManager;

public abstract class Apple extends Sprite {

	public static final float MAX_Y = 360;
	
	public Apple() {
		TaskManager.getInstance().add(this);
	}
	
	@Override
	public void init() {
		float vy = calcFallSpeed();
		float x = calcPositionX();
		setPosition(x, 0);
		setVelocity(0, vy);
	}

	@Override
	public void ctrl(float deltaTime) {
		super.ctrl(deltaTime);
		
		Player player = GameController.getInstance().getPlayer();
		// The catch is checked before the ground, so an apple that touches the player is never
		// counted as landed in the same frame.
		if (player.getCollision().intersect(this.getCollision())) {
			onCatched(player);
			
		} else if (this.getDipy() >= MAX_Y) {
			onHitOnGround();
			TaskManager.getInstance().remove(this);
		}
	}

	protected abstract void onCatched(Player player);

	protected void onHitOnGround() {
			
	}

	protected float calcFallSpeed() {
		return GameController.getInstance().getPlayer().calcFallSpeed();
	}
	
	protected float calcPositionX() {
		// Column index 0-2 times 90, plus a jitter of 0-79: index 1 with jitter 35 gives x 145.
		return 20f + GameController.getInstance().generateRandomXIndex() * 90f  
				+ GameController.getInstance().rand(80);
	}
	
	@Override
	public double getCollisionWidthInDIP() {
		return 10 * 2;
	}

	@Override
	public double getCollisionHeightInDIP() {
		return 10 * 2;
	}
}
