/*
 * Stand-in for the Crittercism crash-report SDK: there is no report server here, so init only
 * notes that crash reporting is set up for the app id.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

	/**
	 * Only logs, where the real SDK starts crash reporting.
	 */
	public static void init(Context context, String appId) {
		Log.i("Crittercism", "crash reporting initialised for " + context.getPackageName() + " (" + appId + ")");
	}

	private Crittercism() {
	}
}
