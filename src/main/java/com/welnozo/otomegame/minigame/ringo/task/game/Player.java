/*
 * Player character and round state. Movement follows the facing direction and the PlayerState
 * speed, and is clamped to the stage edges. Remaining time is kept as an end timestamp, alongside
 * the score, the red-catch chain and the green-apple count. Apples call the onCatch methods, and
 * calcFallSpeed feeds the counts back into apple speed. Each ctrl checks for time-up, and disp
 * draws the sprite, the time bar and the score.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.GameActivity;
import com.welnozo.otomegame.minigame.ringo.InstanceState;
import com.welnozo.otomegame.minigame.ringo.graphic.GraphicManager;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;
import com.welnozo.otomegame.misc.DisplayManager;

public class Player extends Sprite {
	
	public static final float DEFAULT_X = Background.STAGE_WIDTH_DIP / 2;
	/**
	 * A 42 DIP margin keeps x between 42 and 278.
	 */
	private static final float MAX_X = Background.STAGE_WIDTH_DIP - 42;
	private static final float MIN_X = 42;
	public static final int POINT_PER_APPLE = 1;

	/**
	 * ゲーム全体の難易度。
	 */
	enum Level {
		EASY,
		HARD,
	}
	
	public static final long MAX_TIME_MSEC = 20000;
	private static final long TIME_EXTEND_MEC = 10000;
	private static final long SMALL_DURATION_MSEC = 5000;
	
	private boolean isDirectionRight;
	/**
	 * Wall-clock millisecond time at which the round ends.
	 */
	private long finishTimeInMsec;
	/**
	 * Number of red apples caught in a row without one reaching the ground.
	 */
	private int cntRenzoku;
	private int score;
	private Level level = Level.HARD;
	private int cntGreenApple;

	PlayerState state = PlayerState.NORMAL;
	private PlayerAnimater animater = new PlayerAnimater();
	private Bitmap timebar = createBitmap(R.drawable.ringo_timebar);
	
	@Override
	public Bitmap getBmp() {
		return animater.getBitmap();
	}
	
	@Override
	protected int getBmpResourceID() {
		// Frames come from the animater through getBmp rather than from a resource id.
		throw new RuntimeException();
	}

	@Override
	public float getDipy() {
		return animater.getDipy();
	}

	@Override
	public float getVx() {
		int direction = isDirectionRight ? 1 : -1;
		return state.getVx() * direction;
	}

	@Override
	public void init() {
		setPosition(DEFAULT_X, getDipy());
		
		loadFrom(GameActivity.getInstance().getInstanceState());
	}

	public void loadFrom(InstanceState state) {
		score = state.getScore();
		// Storing the remaining time as a deadline keeps the clock tied to wall time, not to frame
		// count.
		finishTimeInMsec = System.currentTimeMillis() + state.getRemainsTimeInMsec();
	}

	@Override
	public void ctrl(float deltaTime) {
		super.ctrl(deltaTime);
		
		// 画面端には行けない。端についたらアニメーションをさせて止まる。
		final float clampedX = clampf(getDipx(), MIN_X, MAX_X);
		setPosition(clampedX, getDipy());
		if (clampedX == MIN_X || clampedX == MAX_X) {
			animater.onEdge();
		}
		
		// タイムアップのチェック
		if (System.currentTimeMillis() > finishTimeInMsec) {
			GameController.getInstance().finishGame();
		}
	}

	@Override
	public void disp(Canvas canvas) {
		super.disp(canvas);
		dispTime(canvas);
		dispPoint(canvas);
	}

	private void dispTime(Canvas canvas) {
		final float bmpW = timebar.getWidth();
		final float bmpH = timebar.getHeight();
		
		final Rect rln = new Rect(0, 0, (int)bmpW, (int)bmpH);
		// The width is proportional to the remaining time out of 20 s: 10000 ms left on a 200 px
		// bitmap draws 100 px, squeezing the full source image.
		final float timebarLength = bmpW * (getRemainsTimeInMsec() / (float) MAX_TIME_MSEC);
		final float px = DisplayManager.getInstance().dip2Px(7);
		final float py = DisplayManager.getInstance().dip2Px(6);
		final RectF rlnF = new RectF(px, py, px + timebarLength, py + bmpH);
		GraphicManager.getInstance().drawBitmap(IGraphic.Priority.VERY_HIGH, timebar, rln, rlnF, null);
		
		float fontSize = DisplayManager.getInstance().dip2Px(18);
		final Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(fontSize);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setShadowLayer(1, 1, 1, 0x88000000);
		String text = "Time : " + getRemainsTimeString() + " sec.";
		
		final Rect textBounds = new Rect();
		p.getTextBounds(text, 0, text.length(), textBounds);
		final float x = px + DisplayManager.getInstance().dip2Px(1);
		// This centres the text in the bar: a bar 30 high with text 20 high gives a baseline of py
		// + 25.
		final float y = py + bmpH - (bmpH - textBounds.height()) / 2;
		GraphicManager.getInstance().drawText(IGraphic.Priority.EXTREMERY_HIGH, text , x, y, p);
	}
	
	private void dispPoint(Canvas canvas) {
		float fontSize = DisplayManager.getInstance().dip2Px(24);
		final Paint p = new Paint();
		p.setColor(Color.RED);
		p.setTextSize(fontSize);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setShadowLayer(1, 1, 1, 0x88000000);
		String text = "Point : " + score;
		
		final Rect textBounds = new Rect();
		p.getTextBounds(text, 0, text.length(), textBounds);
		
		final float h = DisplayManager.getInstance().dip2Px(31);
		final float x = DisplayManager.getInstance().dip2Px(173);
		final float y = h - (h - textBounds.height()) / 2 + DisplayManager.getInstance().dip2Px(7);
		GraphicManager.getInstance().drawText(IGraphic.Priority.EXTREMERY_HIGH, text , x, y, p);
	}
	
	private String getRemainsTimeString() {
		// Shows one decimal of seconds, so 12340 ms reads as 12.3.
		return String.format("%.1f", getRemainsTimeInMsec() / 1000f);
	}
	
	public long getRemainsTimeInMsec() {
		long remainsTime = finishTimeInMsec - System.currentTimeMillis(); 
		return remainsTime >= 0 ? remainsTime : 0;
	}
	
	public void onClickChgDir() {
		isDirectionRight = !isDirectionRight;
		animater.onClickChgDir();
	}

	public boolean isDirectionRight() {
		return isDirectionRight;
	}
	
	protected float calcFallSpeed() {
		// HARD with 2 green apples and a chain of 3 gives 1 + 1.5 + 0.4 + 0.3 = 3.2, so 320.
		float value = 1f + 
				level.ordinal() * 1.5f + 
				cntGreenApple * 0.2f + 
				cntRenzoku * 0.1f;
		
		return value * 100;
	}
	
	protected float calcFallSpeedForFirstOne() {
		// Ignores the green and chain counts: HARD gives 2.2, so 220.
		float value = 1f + level.ordinal() * 1.2f;
		
		return value * 100;
	}

	public void onCatchRedApple() {
		// Uses the chain before it is incremented: a chain of 0 adds 1 point and a chain of 3 adds
		// 4.
		score += Player.POINT_PER_APPLE * cntRenzoku + 1;
		cntRenzoku++;
		// HeartAnimation reads the chain when it draws, so it shows the updated count.
		new HeartAnimation();
		animater.onCatchRedApple();
	}

	public void onCatchGreenApple() {
		// Adds at most 10 s without going above 20 s left: 15000 ms left adds 5000, and 4000 ms
		// left adds 10000.
		finishTimeInMsec = Math.min(TIME_EXTEND_MEC, MAX_TIME_MSEC - this.getRemainsTimeInMsec()) 
				+ this.finishTimeInMsec;
		cntGreenApple++;
	}

	public void onCatchPoisonApple() {
		new SmokeAnimation();
		state = PlayerState.SMALL;
		
		// A one-off timer returns the player to NORMAL after 5 s. ApplePoison ignores catches
		// while the player is SMALL, so poison apples never start overlapping timers.
		SimpleTimer timer = new SimpleTimer();
		timer.setListener(new ISimpleTimerListner() {		
			@Override
			public void onTimer() {
				state = PlayerState.NORMAL;
			}
		});
		timer.setTimeInMsec(SMALL_DURATION_MSEC);
	}
	
	public void onRedAppleHitOnGround() {
		// A missed red apple breaks the chain, so the next catch is worth 1 point again.
		cntRenzoku = 0;
	}

	/**
	 * Returns min or max when v falls outside the range: 300 with bounds 42 and 278 gives 278.
	 */
	public static float clampf(float v, float min, float max) {
		if (v < min) {
			return min;
		} else if (v > max) {
			return max;
		} else {
			return v;
		}
	}
	
	public static int clampi(int v, int min, int max) {
		if (v < min) {
			return min;
		} else if (v > max) {
			return max;
		} else {
			return v;
		}
	}
	
	public PlayerState getState() {
		return state;
	}
	
	public void setDirectionRight(boolean isDirectionRight) {
		this.isDirectionRight = isDirectionRight;
	}
	
	public int getCntRenzoku() {
		return cntRenzoku;
	}
	
	public int getScore() {
		return score;
	}
}
