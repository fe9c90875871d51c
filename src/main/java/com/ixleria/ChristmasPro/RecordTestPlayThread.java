package com.ixleria.ChristmasPro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Message;

import java.util.ArrayList;

/**
 * Calibrates the thresholds for RecordPlayThread from 20 microphone buffers of background noise.
 * Each buffer's level is measured the same way and collected in dbarray. The average minus 2
 * becomes heightFB, and that minus 5 becomes lowFB. Example: an average of 60 gives 58 and 53. It
 * sets istest and posts SAVE_FB; keepdb stores the values and calls startRecord, which now starts
 * detection.
 */
class RecordTestPlayThread implements Runnable{
	static final int frequency = 44100;
	static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	public static int recBufSize = 1;
	public static AudioRecord audioRecord;
	public static int playBufSize;
	int num = 0;
	ArrayList<Float> dbarray = new ArrayList<Float>();
	@Override
	public void run() {
		recBufSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, recBufSize);
		byte[] audioBuffer = new byte[recBufSize];
		boolean isstartRecord = false;
		ArrayList<byte[]> totalByteBuffer = new ArrayList<byte[]>();
		audioRecord.startRecording();
		for(int n = 0; n < 20;n++){
			int numberOfReadBytes = audioRecord.read(audioBuffer, 0, recBufSize);
			byte[] tmpBuf = new byte[numberOfReadBytes];
			 if(isstartRecord){
				System.arraycopy(audioBuffer, 0, tmpBuf, 0, numberOfReadBytes);
				totalByteBuffer.add(tmpBuf);
			}
		     {
		         float buff = 1.0f;
		         float d1 = 1.0f;
		         for (int i = 0; i < recBufSize; i += 2)
		         {
		            int curData = (audioBuffer[i] & 0xff) | audioBuffer[i + 1] << 8;
		            curData = Math.abs(curData);
		            buff = buff + curData * d1 / recBufSize;
		         }
		         float db = (float) Math.abs((10 * Math.log10((buff * buff) / (32767f * 32767f))));  
		         dbarray.add(db);
		     }
		}
		audioRecord.stop();
		audioRecord.release();
		float totaldb = 0;
		for(int j = 0; j < dbarray.size();j++){
			totaldb += dbarray.get(j);
		}
		// Levels near the background average count as quiet. Only buffers at least 7 below it,
		// which means louder, count as loud.
		RecordManager.heightFB = (totaldb / dbarray.size()) - 2;
		RecordManager.lowFB = RecordManager.heightFB - 5;
		RecordManager.istest = true;
	    Message msg = Message.obtain();
	    msg.what = DonutGameActivity.MYhander.SAVE_FB;
	    DonutGameActivity.myhandler.sendMessage(msg);

		
	}

}
