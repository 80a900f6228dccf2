package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's client (the served 6.0.1 lacks onError(Context)): it sends
 * nothing anywhere and only logs the calls the app makes, when debug mode is on.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		log("onResume", context);
	}

	public static void onPause(Context context) {
		log("onPause", context);
	}

	public static void onError(Context context) {
		log("onError", context);
	}

	private static void log(String event, Context context) {
		if (debugMode) {
			Log.d(TAG, event + " " + context.getClass().getName());
		}
	}
}
