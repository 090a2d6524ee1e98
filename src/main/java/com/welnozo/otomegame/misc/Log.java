/*
 * Passes a warning and its throwable on to android.util.Log.w under the given tag.
 */
package com.welnozo.otomegame.misc;

/**
 * ログ出力です。
 */
public final class Log {

	private Log() {
	}

	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, msg, tr);
	}
}
