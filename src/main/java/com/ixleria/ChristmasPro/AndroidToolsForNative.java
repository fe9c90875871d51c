package com.ixleria.ChristmasPro;

import android.content.Context;

/**
 * Keeps the context for the native side and holds the native calls that the Java side makes.
 */
public class AndroidToolsForNative {

	public static Context context;

	public static void setContext(Context context){
		AndroidToolsForNative.context = context;
	}

	public static native void nativeCloseApp();
	public static native void nativePlayMovieEnd();
}
