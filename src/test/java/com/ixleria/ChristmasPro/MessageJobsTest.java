/*
 * Checks the DonutGameActivity jobs that open web pages, info dialogs, the market page, the
 * payment screen and more games, along with its network check and analytics calls. Each sender
 * only posts to the activity's handler, so nextStarted idles the main looper before taking the
 * next started intent. Analytics and lifecycle reports are read from the log lines of the
 * MobclickAgent class.
 */
package com.ixleria.ChristmasPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.ixleria.Christmas.R;
import com.ixleria.plugins.moreapp.MoreActivity;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MessageJobsTest extends GameTest {

	/**
	 * Idles first because the senders only post. Without the idle, the intent would not be started
	 * yet and null would come back.
	 */
	private Intent nextStarted() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theLauncherStartsTheGameOnItsSurfaceView() {
		// Clears the lines logged by the activity built in startGame, so only the second
		// activity's calls are compared.
		ShadowLog.reset();
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(DonutGameActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<DonutGameActivity> game = Robolectric.buildActivity(DonutGameActivity.class, launch).setup();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		game.pause();
		// Expected order: online config is fetched while the activity is set up, then resume and
		// pause are reported with the activity's simple class name.
		assertEquals(Arrays.asList("updateOnlineConfig", "onResume DonutGameActivity", "onPause DonutGameActivity"), logged("MobclickAgent"));
	}

	@Test
	public void theNetworkIsOkOnlyWhileOneIsConnected() {
		// Robolectric's default connectivity reports a connected network.
		assertTrue(DonutGameActivity.isNetWorkOk());
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		for (NetworkInfo info : manager.getAllNetworkInfo()) {
			// Every network type is marked disconnected, so no connected network is left.
			shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(DonutGameActivity.isNetWorkOk());
		// With no connectivity service in the context, theNetIsOK must give false rather than
		// throw.
		assertFalse(DonutGameActivity.theNetIsOK(new ContextWrapper(activity) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		}));
	}

	@Test
	public void webPagesOpenForViewing() {
		// Each page opens as an ACTION_VIEW intent. The OpenURL sender takes its address from its
		// argument.
		DonutGameActivity.sendMSG_toNetWeibo();
		Intent weibo = nextStarted();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals("http://weibo.com/example", weibo.getDataString());
		DonutGameActivity.sendMSG_toDonutHome();
		assertEquals("http://home.example", nextStarted().getDataString());
		DonutGameActivity.sendMSG_OpenURL("http://www.example.com/card");
		assertEquals("http://www.example.com/card", nextStarted().getDataString());
	}

	@Test
	public void anEmptyOrNullUrlOpensNothing() {
		// An empty address and a null one must both be dropped before any intent is built, so
		// nothing starts at all.
		DonutGameActivity.sendMSG_OpenURL("");
		DonutGameActivity.sendMSG_OpenURL(null);
		assertNull(nextStarted());
	}

	@Test
	public void infoDialogsShowTheirMessageUntilEnsure() {
		// Senders are paired by index with the message string each dialog should show. All three
		// dialogs share the title and the Ensure button.
		Runnable[] senders = {DonutGameActivity::sendMSG_toNetWeixing, DonutGameActivity::sendMSG_toNetQQ, DonutGameActivity::sendMSG_toShowMail};
		int[] messages = {R.string.donutweixin, R.string.donutqq, R.string.mailmsg};
		for (int i = 0; i < senders.length; i++) {
			senders[i].run();
			idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.DialogTitle), shadowOf(dialog).getTitle().toString());
			assertEquals(activity.getString(messages[i]), shadowOf(dialog).getMessage().toString());
			assertEquals(activity.getString(R.string.Ensure), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// Clicking Ensure must dismiss the dialog.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void gradingOpensTheGamesMarketPage() {
		DonutGameActivity.sendMSG_showGrade();
		// The market uri carries the application id, not the Java package.
		assertEquals("market://details?id=com.ixleria.Christmas", nextStarted().getDataString());
	}

	@Test
	public void analyticsEventsReachTheirKindAndOtherTypesNone() {
		ShadowLog.reset();
		// The handler runs the four messages in order, so types 0, 1 and 2 must give onEvent,
		// onEventBegin and onEventEnd, and type 3 must log nothing.
		for (int type = 0; type < 4; type++) {
			DonutGameActivity.sendMSG_UmengAnalytics("snowman", type);
		}
		idle();
		assertEquals(Arrays.asList("onEvent snowman", "onEventBegin snowman", "onEventEnd snowman"), logged("MobclickAgent"));
	}

	@Test
	public void buyingLevelOneStartsThePaymentScreen() {
		DonutGameActivity.sendMSG_MMOrderGoods();
		idle();
		IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
		// 1234 is the request code the payment result must come back under. The product name is
		// read from the intent's extras.
		assertEquals(1234, payment.requestCode);
		assertEquals("gamerId_level1", payment.intent.getStringExtra("productName"));
	}

	@Test
	public void moreGamesStartsMoreActivity() {
		DonutGameActivity.sendMSG_toMore();
		// More games starts MoreActivity with a plain start, not one for a result.
		assertEquals(MoreActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
