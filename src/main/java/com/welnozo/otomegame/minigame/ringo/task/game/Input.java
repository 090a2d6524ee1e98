/*
 * Latches change-direction clicks and applies them to the player once per control step.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Canvas;

import com.welnozo.otomegame.minigame.ringo.task.ITask;

public class Input implements ITask {
	
	private static final Input instance = new Input();
	public static Input getInstance() {
		return instance;
	}

	private boolean isChgDirClicked;
	
	public void onClickChgDir() {
		isChgDirClicked = true;
	}
	
	@Override
	public void init() {
		// Clears any click recorded before the task started.
		isChgDirClicked = false;
	}

	@Override
	public void ctrl(float deltaTime) {
		
		// clicked
		if (isChgDirClicked) {
			// Several clicks before one ctrl collapse into a single direction toggle, because the
			// flag is a boolean.
			GameController.getInstance().getPlayer().onClickChgDir();
		}
		
		// clear
		isChgDirClicked = false;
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
