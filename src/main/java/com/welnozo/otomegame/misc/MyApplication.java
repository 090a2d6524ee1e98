/*
 * Holds the running Application in a static field set in onCreate, so getInstance returns null
 * until onCreate has run.
 */
package com.welnozo.otomegame.misc;

import android.app.Application;

/**
 * アプリケーションクラスです。リソースを読むためにどこからでも参照できます。
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
