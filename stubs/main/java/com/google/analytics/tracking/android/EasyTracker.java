package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Stand-in for the analytics service's tracker, with the calls the screens make: getInstance()
 * gives the tracker, activityStart and activityStop mark an activity's start and stop. Nothing is
 * sent.
 */
public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		// activity started: nothing to report here
	}

	public void activityStop(Activity activity) {
		// activity stopped: nothing to report here
	}
}
