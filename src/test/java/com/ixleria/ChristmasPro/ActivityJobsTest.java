/*
 * Drives DonutGameActivity's static senders under Robolectric and checks four jobs: saving a
 * picture to the album, the two-step close dialog and its buttons, exiting the process, and
 * playing the intro video. Each test posts a message and idles the main looper so the handler runs
 * it. It then inspects shadows of toasts, dialogs, the content resolver or started activities.
 * Native calls are read back from the log through nativeCalls.
 */
package com.ixleria.ChristmasPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ixleria.Christmas.R;
import com.ixleria.plugins.fullads.ExitFullADSView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class ActivityJobsTest extends GameTest {

	/** Two close requests within 2 s, the first more than 2 s after the last one. */
	private Dialog openCloseDialog() {
		// Putting the last exit time 3 s back places the first request outside the 2 s window, so
		// it only shows the exit toast. The second request, sent at once, falls inside the window
		// and opens the dialog.
		DonutGameActivity.exitdialogtime = System.currentTimeMillis() - 3000;
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		assertEquals(activity.getString(R.string.exittishi), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExitFullADSView);
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitFullADSView && dialog.isShowing());
		return dialog;
	}

	@Test
	public void aPictureIsPutIntoTheAlbum() throws Exception {
		File picture = new File(activity.getCacheDir(), "card.png");
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
		Files.write(picture.toPath(), bytes);
		ByteArrayOutputStream album = new ByteArrayOutputStream();
		// The stream is registered for the uri the test expects the first insert to return, the
		// image uri with id 1. The copied bytes land in album only if installImagetoAlbum's insert
		// returns that uri.
		shadowOf(activity.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album);
		DonutGameActivity.sendMSG_UpdateMediaImages(picture.getPath());
		idle();
		ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals("card.png", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		// image/png comes from URLConnection guessing by the .png extension.
		assertEquals("image/png", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
		// The album must hold exactly the file's four bytes, so the copy loop may neither drop nor
		// pad data.
		assertArrayEquals(bytes, album.toByteArray());
	}

	@Test
	public void theCloseDialogsOkClosesTheApp() {
		// button1 is the dialog's OK button. Clicking it must make exactly one native call, the
		// one that closes the app.
		openCloseDialog().findViewById(android.R.id.button1).performClick();
		assertEquals(Collections.singletonList("nativeCloseApp"), nativeCalls());
	}

	@Test
	public void theCloseDialogIgnoresTheFirstBackAndCancels() {
		Dialog dialog = openCloseDialog();
		// A full back press, down then up, must leave the dialog showing. Only Cancel, button2,
		// dismisses it, and it makes no native call.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(dialog.isShowing());
		dialog.findViewById(android.R.id.button2).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(nativeCalls().isEmpty());
	}

	@Test
	public void exitFinishesAndEndsTheProcessWithZero() {
		// This security manager allows every permission but turns System.exit into a
		// SecurityException carrying the status. The test thus survives the call and can check
		// that the status was 0.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			DonutGameActivity.sendMSG_Exitapp();
			idle();
			// Reached only if no exit was attempted while the queued message ran.
			fail("the process did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// finish must already have been called by the time exit threw.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theIntroVideoPlaysThenTellsTheNativeGame() {
		DonutGameActivity.sendMSG_PlayVedio();
		idle();
		// Request code 3 is how the activity's result handler knows that the intro video has
		// ended.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		VedioActivity vedio = Robolectric.buildActivity(VedioActivity.class, started.intent).setup().get();
		ViewGroup content = vedio.findViewById(android.R.id.content);
		ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
		// The uri uses the application id, com.ixleria.Christmas, which differs from the Java
		// package of these classes.
		assertEquals("android.resource://com.ixleria.Christmas/" + R.raw.intro, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The completion listener is called by hand, standing in for the video reaching its end.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(vedio.isFinishing());
		// VedioActivity sets no result, so its finish arrives as RESULT_CANCELED. Even so, the
		// game must tell the native side that the movie ended.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(Collections.singletonList("nativePlayMovieEnd"), nativeCalls());
	}
}
