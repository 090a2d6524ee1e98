/*
 * Short-lived sprite created on each red-apple catch. It follows the player's position and uses
 * the heart bitmap for the player's state, drawing the points text above the player. It registers
 * itself on construction, and its own 900 ms timer removes it when it fires.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.graphic.GraphicManager;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;
import com.welnozo.otomegame.misc.DisplayManager;
import com.welnozo.otomegame.misc.MiscUtil;

public class HeartAnimation extends Sprite implements ISimpleTimerListner {

	public HeartAnimation() {
		TaskManager.getInstance().add(this);
	}
	
	@Override
	public void init() {
		super.init();

		SimpleTimer timer = new SimpleTimer();
		timer.setListener(this);
		timer.setTimeInMsec(900);
	}
	
	@Override
	public void disp(Canvas canvas) {
		super.disp(canvas);
		
		// The box height and font size both follow the scale of the player's state.
		float scale = getPlayer().getState().getScale();
		final float w = getPlayer().getBmp().getWidth();
		final float h = getPlayer().getBmp().getHeight();
		final float px = DisplayManager.getInstance().dip2Px(getPlayer().getDipx());
		// py lies half the player's bitmap height above the player's y.
		final float py = DisplayManager.getInstance().dip2Px(getPlayer().getDipy()) - h/2;
		// The text box is as wide as the bitmap and reaches 30 DIP times the scale upward from py.
		final RectF area = new RectF(px - w/2, py - DisplayManager.getInstance().dip2Px(30 * scale), 
				px + w/2, py);
		
		final Paint p = new Paint();
		float fontSize = DisplayManager.getInstance().dip2Px(20 * scale);
		p.setTextAlign(Align.CENTER);
		p.setTextSize(fontSize);
		p.setColor(Color.BLUE);
		p.setShadowLayer(1, 1, 1, 0x88000000);
		drawTextVerticalCenter(IGraphic.Priority.VERY_HIGH, getText(), area, p);
	}

	private String getText() {
		String text = String.valueOf(Player.POINT_PER_APPLE) + 
				MiscUtil._S(R.string.game_ringo__toku);
		int rensa = getPlayer().getCntRenzoku();
		
		// A count of 1 shows no multiplier; a count of 3 appends " x 3".
		if (rensa != 1) {
			text += " x " + rensa;
		}
		
		return text;
	}
	
	private void drawTextVerticalCenter(IGraphic.Priority priority, String text, RectF area, Paint p) {
		final Rect textBounds = new Rect();
		p.getTextBounds(text, 0, text.length(), textBounds);
		
		final float x = area.centerX();
		// Lifting the baseline by half the spare height centres the text: an area 60 high with
		// text 20 high puts the baseline 20 above the bottom.
		final float y = area.bottom - (area.height() - textBounds.height()) / 2;
		GraphicManager.getInstance().drawText(priority, text, x, y, p);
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
		return getPlayer().getState().getHeartResouceID();
	}

	@Override
	public void onTimer() {
		TaskManager.getInstance().remove(this);
	}

}
