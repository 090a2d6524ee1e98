/*
 * Stage backdrop drawn at the lowest priority and placed at the midpoint of the 320 by 460 DIP
 * stage, that is (160, 230).
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;

public class Background extends Sprite {
	
	public static final float STAGE_WIDTH_DIP = 320;
	public static final float STAGE_HEIGHT_DIP = 460;
	
	@Override
	protected int getBmpResourceID() {
		return R.drawable.ringo_bg_base;
	}
	
	@Override
	protected IGraphic.Priority getPriority() {
		return IGraphic.Priority.VERY_LOW;
	}

	@Override
	public void init() {
		super.init();
		setPosition(STAGE_WIDTH_DIP / 2, STAGE_HEIGHT_DIP / 2);
	}
}
