/*
 * Each state carries a horizontal speed, a drawing scale and a heart image id. SMALL moves at 90
 * dip/s instead of 150 and is drawn at 0.6 of normal size.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import com.welnozo.otomegame.R;

/**
 * 主人公の状態です。毒リンゴを取ると SMALL になり、遅く小さくなります。
 */
public enum PlayerState {
	NORMAL(150f, 1.0f, R.drawable.heart5),
	SMALL(90f, 0.6f, R.drawable.heart3);

	private final float vx;
	private final float scale;
	private final int heartResouceID;

	private PlayerState(float vx, float scale, int heartResouceID) {
		this.vx = vx;
		this.scale = scale;
		this.heartResouceID = heartResouceID;
	}

	/**
	 * @return 横の速さ（dip/秒）。向きの符号は Player が付けます。
	 */
	public float getVx() {
		return vx;
	}

	public float getScale() {
		return scale;
	}

	public int getHeartResouceID() {
		return heartResouceID;
	}
}
