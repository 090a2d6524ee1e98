package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Stand-in for the analytics service's tracker, under the names the screens call: a() gives the
 * tracker, a(Activity) and b(Activity) mark an activity's start and stop. Nothing is sent.
 */
public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker a() {
		return instance;
	}

	public void a(Activity activity) {
		// activity started: nothing to report here
	}

	public void b(Activity activity) {
		// activity stopped: nothing to report here
	}
}
