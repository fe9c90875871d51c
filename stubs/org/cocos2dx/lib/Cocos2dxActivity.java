// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt: it shows the view that
// onCreateView makes, and having no GL thread, it runs runOnGLThread's work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
