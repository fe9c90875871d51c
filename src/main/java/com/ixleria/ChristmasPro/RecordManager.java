package com.ixleria.ChristmasPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Static state is shared between the UI thread and the record threads. isfoceexit is polled by
 * RecordPlayThread's loops.
 */
public class RecordManager { 
	 private  static final String PREFERENCES_NAME = "com_ixleria_fruits_db";
	
	 public native static void audioRecorderDidFinishRecording();
	 public native static void audioPlayerDidFinishPlaying();   //------------------  回调播放结束
	
	 /**
	  * Thresholds on the inverted dB scale used by the record threads, where a larger value means
	  * quieter. readdb defaults them to 48 and 52.
	  */
	 public  static float lowFB = 1.0f;
	 public  static float heightFB = 1.0f;
	 
	static boolean isRecording = false;
	static volatile boolean isfoceexit = false;
	public static boolean istest = false;
	public RecordManager(){}
	public static void foceExit(){
		isfoceexit = true;
	}
	/**
	 * Clears the force-exit flag. On completion the player is released, the stream closed and
	 * PLAY_VOID_END posted. If setup fails, the error is printed, the player released, the stream
	 * closed, and no end message is sent.
	 */
	public static void play(String path) {
		isfoceexit = false;
		MediaPlayer mp = new MediaPlayer();
		FileInputStream opened = null;
		try {
			final FileInputStream fin = opened = new FileInputStream(new File(path));
			mp.setLooping(false);
			mp.setDataSource(fin.getFD());
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.prepare();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
						mp.release();
						try {
							fin.close();
							Message msg = Message.obtain();
							msg.what = DonutGameActivity.MYhander.PLAY_VOID_END;
							DonutGameActivity.myhandler.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			});
			mp.start();
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.release();
		try {
			if (opened != null) opened.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Without calibration (istest false), clears the force-exit flag and starts one calibration
	 * thread, with isRecording blocking duplicates. Calibration then leads through SAVE_FB and keepdb back here with istest true,
	 * which starts detection.
	 */
	public static void startRecord(){
		if(istest){
			Thread recodeAndPlay = new Thread(new RecordPlayThread());
			recodeAndPlay.start();
		}else{
			if(!isRecording){
				isRecording = true;
				isfoceexit = false;
				Thread recodeAndPlay = new Thread(new RecordTestPlayThread());
				recodeAndPlay.start();
			}
		}
		
	
		
	}
	
	
	public static void keepdb(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isdb", true);
		editor.putFloat("hdb", heightFB);
		editor.putFloat("ldb", lowFB);
		editor.commit();
		// Starts detection because calibration has already set istest to true.
		startRecord();
	}
	
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * 读取db
	 * @param context
	 */
	public static void readdb(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		heightFB = pref.getFloat("hdb", 52);
		lowFB   = pref.getFloat("ldb", 48);
		istest = pref.getBoolean("isdb", false);
	}
	
}
