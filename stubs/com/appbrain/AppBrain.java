package com.appbrain;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the AppBrain ads SDK: it shows no interstitial. */
public class AppBrain {

	public static void init(Context context) {
	}

	public static AppBrain getAds() {
		return new AppBrain();
	}

	public boolean maybeShowInterstitial(Activity activity) {
		return false;
	}
}
