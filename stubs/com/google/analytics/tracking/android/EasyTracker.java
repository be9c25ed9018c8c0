package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the analytics SDK's tracker: it records and sends nothing. */
public class EasyTracker {

	public static EasyTracker getInstance(Context context) {
		return new EasyTracker();
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
