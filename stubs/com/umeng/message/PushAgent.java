// Stand-in for the Umeng push SDK, whose service can't be had: it keeps whether push is enabled.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;

	public static PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart, enabled: " + enabled);
	}
}
