// Stand-in for the Umeng analytics SDK, whose server can't be had: each call logs what it would report.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEventBegin(Context context, String eventId) {
		Log.i(TAG, "onEventBegin " + eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		Log.i(TAG, "onEventEnd " + eventId);
	}
}
