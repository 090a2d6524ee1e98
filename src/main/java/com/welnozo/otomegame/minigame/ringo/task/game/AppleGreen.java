/*
 * Green apple that blinks a label above itself while it falls and, once caught, hands the time
 * bonus to Player and removes itself.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.graphic.GraphicManager;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;
import com.welnozo.otomegame.misc.DisplayManager;
import com.welnozo.otomegame.misc.MiscUtil;

public class AppleGreen extends Apple {

	/**
	 * The text and Paint are static, so every green apple shares one configured Paint.
	 */
	private static final String labelStr = MiscUtil._S(R.string.game_ringo__timeup);
	private static final Paint labelPaint = new Paint();
	static {
		labelPaint.setColor(Color.RED);
		// The text size is converted from DIP once, at class load.
		labelPaint.setTextSize(DisplayManager.getInstance().dip2Px(14));
		labelPaint.setTextAlign(Align.CENTER);
		labelPaint.setShadowLayer(2, 2, 2, Color.YELLOW);
	}
	
	/**
	 * Two 300 ms steps switch the label between hidden (0) and shown (1).
	 */
	private Alternater labelAlter = new Alternater(2, 300);
	
	@Override
	protected int getBmpResourceID() {
		return R.drawable.ringo_item_gurin;
	}
	
	/**
	 * 取得すると残り時間を延長します。
	 */
	@Override
	protected void onCatched(Player player) {
		player.onCatchGreenApple();
		TaskManager.getInstance().remove(this);
	}
	
	/**
	 * 登場中はラベルを点滅表示します。
	 */
	@Override
	public void disp(Canvas canvas) {
		super.disp(canvas);
		
		if (labelAlter.getNow() != 0) {
			float x = DisplayManager.getInstance().dip2Px(this.getDipx());
			// The label sits 25 DIP above the apple's y and is converted to pixels for drawing.
			float y = DisplayManager.getInstance().dip2Px(this.getDipy() - 25);
			GraphicManager.getInstance().drawText(IGraphic.Priority.MID, labelStr, x, y, labelPaint);
		}
	}
}
