// Stand-in for the maker's logging helper: writes to android.util.Log, tagged by the class.
package com.ixleria.plugins.util;

import android.util.Log;

public class LOG {

	public static void i(Class<?> tag, String msg) {
		Log.i(tag.getSimpleName(), msg);
	}

	public static void d(Class<?> tag, String msg) {
		Log.d(tag.getSimpleName(), msg);
	}
}
