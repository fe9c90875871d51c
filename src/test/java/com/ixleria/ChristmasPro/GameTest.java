package com.ixleria.ChristmasPro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game activity as the host does; the static senders then post to its handler, the way
 * the native game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	DonutGameActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(DonutGameActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was logged under tag, in order. */
	static List<String> logged(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The calls that reached the native stand-in, in order. */
	static List<String> nativeCalls() {
		return logged("cocos2dcpp");
	}
}
