/*
 * Records from the microphone and keeps the part of speech that starts with a loud buffer and ends
 * with a long quiet run. It then plays that audio back. Loudness per buffer is compared with
 * RecordManager.lowFB and heightFB, which calibration sets. When it finishes without a forced
 * exit, it posts RECORDEND_AND_PLAIED. It then clears isRecording and istest, so the next
 * startRecord calibrates again.
 */
package com.ixleria.ChristmasPro;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Message;

import java.util.ArrayList;

class RecordPlayThread implements Runnable{
	static final int frequency = 44100;
	static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	public static int recBufSize = 1;
	public static AudioRecord audioRecord;
	public static int playBufSize;
	public static AudioTrack audioTrack;
	int num = 0;
	@Override
	public void run() {
		recBufSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, recBufSize);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfiguration, audioEncoding, playBufSize, AudioTrack.MODE_STREAM);
		byte[] audioBuffer = new byte[recBufSize];
		boolean isstartRecord = false;
		ArrayList<byte[]> totalByteBuffer = new ArrayList<byte[]>();
		audioRecord.startRecording();
		// The force-exit flag is checked once per buffer read.
		while(!RecordManager.isfoceexit){
			int numberOfReadBytes = audioRecord.read(audioBuffer, 0, recBufSize);
			byte[] tmpBuf = new byte[numberOfReadBytes];
			 // Copying happens before the loudness check, so the loud buffer that starts capture
			 // is not itself kept.
			 if(isstartRecord){
				System.arraycopy(audioBuffer, 0, tmpBuf, 0, numberOfReadBytes);
				totalByteBuffer.add(tmpBuf);
			}
	         float buff = 1.0f;
	         float d1 = 1.0f;
	         for (int i = 0; i < recBufSize; i += 2)
	         {
	            // Joins little-endian bytes into a signed 16-bit sample. The sum adds |sample| /
	            // recBufSize to 1, so buff is 1 for silence.
	            int curData = (audioBuffer[i] & 0xff) | audioBuffer[i + 1] << 8;
	            curData = Math.abs(curData);
	            buff = buff + curData * d1 / recBufSize;
	         }
	         // Gives the distance below full scale, so louder means smaller. Example: all samples
	         // at 1000 with recBufSize 4 gives buff 501 and db about 36.3. Silence gives about
	         // 90.3.
	         float db = (float) Math.abs((10 * Math.log10((buff * buff) / (32767f * 32767f))));  

	     	if(db < RecordManager.lowFB){
	     		isstartRecord = true;
	        	 num = 0;
	     	}
	        // num is reset by each loud buffer, so capture stops at the 17th quiet buffer with no
	        // loud one between. Buffers between the two thresholds neither reset nor count.
	        if(db > RecordManager.heightFB && isstartRecord){
	        	if(num > 15){
	        		break;
	        	}
	        	num ++;
	        	
	        }
			
		}
		audioRecord.stop();
		audioRecord.release();
		
		audioTrack.setStereoVolume(1.0f, 1.0f);
		audioTrack.play();
		for(int i = 0; !RecordManager.isfoceexit&&i < totalByteBuffer.size();i++){
			byte[] tmpBuf = totalByteBuffer.get(i);
			audioTrack.write(tmpBuf, 0, tmpBuf.length);
		}
		audioTrack.stop();		
		audioTrack.release();
		if(!RecordManager.isfoceexit){
			Message msg = Message.obtain();
			msg.what = DonutGameActivity.MYhander.RECORDEND_AND_PLAIED;
			DonutGameActivity.myhandler.sendMessage(msg);
		}
		RecordManager.isRecording = false;
		RecordManager.istest = false;
		
	}

}
