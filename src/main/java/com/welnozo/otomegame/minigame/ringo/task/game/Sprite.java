/*
 * Base for drawn tasks. ctrl moves the position by velocity times elapsed time on each frame. disp
 * converts the position to pixels and draws the bitmap centered on it at getPriority through
 * GraphicManager. getCollision builds a rectangle the size of the bitmap in dips, centered on the
 * same position. Subclasses supply the bitmap resource and may override the position getters,
 * which ctrl, disp and getCollision all read.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.welnozo.otomegame.minigame.ringo.graphic.BitmapCache;
import com.welnozo.otomegame.minigame.ringo.graphic.GraphicManager;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;
import com.welnozo.otomegame.minigame.ringo.task.ITask;
import com.welnozo.otomegame.misc.DisplayManager;

/**
 * 画像を持つタスクです。位置と速度は dip 単位、描画は位置を中心にします。
 */
public abstract class Sprite implements ITask {

	private float dipx;
	private float dipy;
	private float vx;
	private float vy;

	public void setPosition(float dipx, float dipy) {
		this.dipx = dipx;
		this.dipy = dipy;
	}

	public float getDipx() {
		return dipx;
	}

	public float getDipy() {
		return dipy;
	}

	public void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	public float getVx() {
		return vx;
	}

	public float getVy() {
		return vy;
	}

	protected abstract int getBmpResourceID();

	public Bitmap getBmp() {
		return createBitmap(getBmpResourceID());
	}

	protected Bitmap createBitmap(int resID) {
		return BitmapCache.getInstance().getBitmap(resID);
	}

	protected IGraphic.Priority getPriority() {
		return IGraphic.Priority.MID;
	}

	public double getCollisionWidthInDIP() {
		// Pixels divided by pixels per dip; for example, 64 px at density 2 is 32 dip.
		return getBmp().getWidth() / DisplayManager.getInstance().dip2Px(1);
	}

	public double getCollisionHeightInDIP() {
		return getBmp().getHeight() / DisplayManager.getInstance().dip2Px(1);
	}

	/**
	 * @return 位置を中心とした当たり判定の矩形（dip）
	 */
	public RectF getCollision() {
		final float halfW = (float) getCollisionWidthInDIP() / 2;
		final float halfH = (float) getCollisionHeightInDIP() / 2;
		// For example, a position of (100, 50) and a 32 x 20 dip bitmap give (84, 40, 116, 60).
		return new RectF(getDipx() - halfW, getDipy() - halfH, getDipx() + halfW, getDipy() + halfH);
	}

	@Override
	public void init() {
		// NO OPERATION
	}

	@Override
	public void ctrl(float deltaTime) {
		// Velocity is in dip per second, the unit PlayerState's speeds use. For example, vx 150
		// over 0.02 s moves 3 dip.
		setPosition(getDipx() + getVx() * deltaTime, getDipy() + getVy() * deltaTime);
	}

	@Override
	public void disp(Canvas canvas) {
		final Bitmap bmp = getBmp();
		// The bitmap's left and top edges sit half its size back from the position's pixel value,
		// so the bitmap is centered on it.
		final float left = DisplayManager.getInstance().dip2Px(getDipx()) - bmp.getWidth() / 2f;
		final float top = DisplayManager.getInstance().dip2Px(getDipy()) - bmp.getHeight() / 2f;
		GraphicManager.getInstance().drawBitmap(getPriority(), bmp, left, top, null);
	}

	@Override
	public void dest() {
		// NO OPERATION
	}
}
