/*
 * Keeps the display size and density as a lazily made singleton, read through MyApplication's
 * resources. refleshSingleton replaces it with fresh values.
 */
package com.welnozo.otomegame.misc;

import android.util.DisplayMetrics;

/**
 * 画面サイズと密度を保持します。画面が変わったら refleshSingleton で読み直します。
 */
public final class DisplayManager {

	private static DisplayManager instance;

	private final int longerSide;
	private final int shorterSide;
	private final float density;

	public static synchronized DisplayManager getInstance() {
		if (instance == null) {
			instance = new DisplayManager();
		}
		return instance;
	}

	/**
	 * 画面サイズを読み直します。
	 */
	public static synchronized void refleshSingleton() {
		instance = new DisplayManager();
	}

	private DisplayManager() {
		DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
		// Keeping the longer and shorter sides instead of width and height gives the same values
		// in either orientation.
		longerSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		density = metrics.density;
	}

	/**
	 * @return 画面の長辺（ピクセル）
	 */
	public int getLongerSide() {
		return longerSide;
	}

	/**
	 * @return 画面の短辺（ピクセル）
	 */
	public int getShorterSide() {
		return shorterSide;
	}

	/**
	 * 密度計算. dip をピクセルに四捨五入します。
	 */
	public int calcPx(int original) {
		// Rounds half up for non-negative values; for example, 15 dip at density 1.5 is 22.5 +
		// 0.5, which becomes 23 px.
		return (int) (original * density + 0.5f);
	}

	public float dip2Px(float dip) {
		// Not rounded, unlike calcPx.
		return dip * density;
	}
}
