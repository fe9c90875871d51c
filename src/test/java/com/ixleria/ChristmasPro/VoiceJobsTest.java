/*
 * Tests RecordManager's voice capture. A calibration pass measures the background level and saves
 * thresholds. Detection then waits for a loud buffer, captures until enough quiet follows, plays
 * the capture back and tells the native game. A fake microphone answers each read with a buffer of
 * one repeated sample, chosen by the read's index, and every AudioTrack write is collected in
 * played. Recording runs on background threads, so tests poll RecordManager's static flags while
 * idling the main looper.
 */
package com.ixleria.ChristmasPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

public class VoiceJobsTest extends GameTest {

	/**
	 * Bytes per read; each read fills its whole request from a buffer of this size.
	 */
	private static final int BUFFER = 22050;
	private static final int QUIET = 100;
	/**
	 * Levels from loudness: QUIET is about 56.2, MIDDLE about 46.7 and LOUD about 12.0.
	 */
	private static final int MIDDLE = 300;
	/** Every sample's low byte is at or above 0x80. */
	private static final int LOUD = 0x3ff0;

	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.write(data, 0, data.length);
	/**
	 * One counter spans every AudioRecord the fake serves, so detection's reads continue after
	 * calibration's first 20.
	 */
	private final AtomicInteger reads = new AtomicInteger();

	@Before
	public void noCalibration() {
		// clear followed by readdb leaves no saved calibration and the default thresholds. The
		// flags are reset by hand because they are static and outlive each test.
		RecordManager.clear(activity);
		RecordManager.readdb(activity);
		RecordManager.isRecording = false;
		RecordManager.isfoceexit = false;
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void stopRecording() {
		// Stops any recording a failed test left running before the next test sets the static
		// state.
		RecordManager.foceExit();
		ShadowAudioTrack.removeAudioDataListener(listener);
		ShadowAudioRecord.clearSource();
	}

	private static byte[] buffer(int sample) {
		byte[] bytes = new byte[BUFFER];
		// Writes the sample little-endian into each 2-byte frame, giving 11025 identical samples
		// per read.
		for (int i = 0; i < BUFFER; i += 2) {
			bytes[i] = (byte) sample;
			bytes[i + 1] = (byte) (sample >> 8);
		}
		return bytes;
	}

	/**
	 * The microphone hears the sample that sampleOfRead gives for each read, counted from 0; a
	 * recording still going at read 100 is forced to end, so a broken detection fails, not hangs.
	 */
	private void feed(IntUnaryOperator sampleOfRead) {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				int read = reads.getAndIncrement();
				if (read == 100) {
					DonutGameActivity.foceExit();
				}
				// Copies from a fresh BUFFER-sized array, so this assumes the recorder never asks
				// for more than BUFFER bytes.
				System.arraycopy(buffer(sampleOfRead.applyAsInt(read)), 0, audioData, offsetInBytes, sizeInBytes);
				return sizeInBytes;
			}
		});
	}

	/** Calibration on 20 quiet reads, then 2 quiet, 3 loud and quiet to the end. */
	private static int voice(int read) {
		return read >= 22 && read < 25 ? LOUD : QUIET;
	}

	private static void awaitRecordThreads() throws InterruptedException {
		// Polls every 20 ms for at most 500 rounds, about 10 s. The first round always waits, so
		// the threads have started before the flags are read. Polling stops once neither
		// isRecording nor istest is set.
		for (int wait = 0; wait < 500 && (wait == 0 || RecordManager.isRecording || RecordManager.istest); wait++) {
			Thread.sleep(20);
			idle();
		}
		idle();
	}

	private static double loudness(int sample) {
		// For QUIET: (1 + 100 / 2.0) / 32767 = 51 / 32767, and |20 * log10| of that is about 56.2.
		return Math.abs(20 * Math.log10((1 + sample / 2.0) / 32767));
	}

	@Test
	public void aVoiceIsRecordedAfterCalibrationAndPlayedBack() throws Exception {
		feed(VoiceJobsTest::voice);
		DonutGameActivity.startRecord();
		awaitRecordThreads();
		SharedPreferences saved = activity.getSharedPreferences("com_ixleria_fruits_db", Context.MODE_PRIVATE);
		assertTrue(saved.getBoolean("isdb", false));
		// Calibrating on QUIET must save a high threshold 2 below its level and a low one 7 below,
		// about 54.2 and 49.2.
		assertEquals(loudness(QUIET) - 2, saved.getFloat("hdb", 0), 0.01);
		assertEquals(loudness(QUIET) - 7, saved.getFloat("ldb", 0), 0.01);
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		// Playback is expected to run from read 23 to read 41: 19 buffers, the 2 remaining loud
		// ones and 17 quiet ones, after which capture ends.
		for (int read = 23; read <= 41; read++) {
			capture.write(buffer(voice(read)));
		}
		assertArrayEquals(capture.toByteArray(), played.toByteArray());
		assertEquals(Collections.singletonList("audioRecorderDidFinishRecording"), nativeCalls());
		// All three audio objects must be released after the run, which leaves them uninitialized.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, RecordTestPlayThread.audioRecord.getState());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, RecordPlayThread.audioRecord.getState());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, RecordPlayThread.audioTrack.getState());
	}

	@Test
	public void aBufferBetweenTheThresholdsNeitherStartsCaptureNorCounts() {
		// The hand-set thresholds bracket MIDDLE's level of about 46.7, between 45 and 50.
		RecordManager.heightFB = 50;
		RecordManager.lowFB = 45;
		feed(read -> read < 3 ? MIDDLE : read == 3 ? LOUD : read < 24 ? MIDDLE : QUIET);
		// Runs the detection thread's body directly on the test thread, so there is nothing to
		// wait for.
		new RecordPlayThread().run();
		// Trace: reads 0 to 2 are MIDDLE and start nothing. Read 3 is LOUD. Reads 4 to 23 are 20
		// MIDDLE buffers, kept but not counted as quiet. Then 17 QUIET buffers end the capture,
		// for 37 buffers in all.
		assertEquals((20 + 17) * BUFFER, played.size());
	}

	@Test
	public void foceExitEndsDetectionWithNoEndMessageAndTheNextRecordWorks() throws Exception {
		feed(read -> {
			// Read 30 falls in the quiet tail after the loud reads 22 to 24. A force exit there
			// must drop the capture instead of playing it.
			if (read == 30) {
				DonutGameActivity.foceExit();
			}
			return voice(read);
		});
		DonutGameActivity.startRecord();
		awaitRecordThreads();
		assertEquals(0, played.size());
		assertTrue(nativeCalls().isEmpty());
		// Resetting the counter replays the same voice pattern from read 0 for the second
		// recording.
		reads.set(0);
		feed(VoiceJobsTest::voice);
		DonutGameActivity.startRecord();
		awaitRecordThreads();
		assertEquals(Collections.singletonList("audioRecorderDidFinishRecording"), nativeCalls());
	}

	@Test
	public void readdbRestoresTheSavedCalibrationAndClearWipesIt() {
		RecordManager.isRecording = true;
		RecordManager.heightFB = 50;
		RecordManager.lowFB = 45;
		RecordManager.keepdb(activity);
		// Zeroing both values shows that the ones read back come from storage, not memory.
		RecordManager.heightFB = RecordManager.lowFB = 0;
		RecordManager.readdb(activity);
		assertTrue(RecordManager.istest);
		assertEquals(50, RecordManager.heightFB, 0);
		assertEquals(45, RecordManager.lowFB, 0);
		// After clear, readdb gives istest false and thresholds of 52 and 48.
		RecordManager.clear(activity);
		RecordManager.readdb(activity);
		assertFalse(RecordManager.istest);
		assertEquals(52, RecordManager.heightFB, 0);
		assertEquals(48, RecordManager.lowFB, 0);
	}

	@Test
	public void aVoiceFileIsPlayedThenTheNativeGameIsTold() throws Exception {
		File voice = new File(activity.getCacheDir(), "voice.amr");
		Files.write(voice.toPath(), buffer(QUIET));
		// Every media source reports a 1000 ms duration and no preparation delay, so playback ends
		// once the looper passes 1 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DonutGameActivity.playVoice(voice.getPath());
		idle();
		// A plain idle does not move the clock, so playback has not reached its end yet.
		assertTrue(nativeCalls().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Collections.singletonList("audioPlayerDidFinishPlaying"), nativeCalls());
	}

	@Test
	public void aMissingVoiceFileSendsNothing() {
		// With no file nothing plays, so even after 2 s no finish call reaches the native side.
		DonutGameActivity.playVoice(new File(activity.getCacheDir(), "none.amr").getPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(nativeCalls().isEmpty());
	}
}
