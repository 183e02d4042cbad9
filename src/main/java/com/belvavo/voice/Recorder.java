/*
 * Records mono 16-bit PCM from the microphone at 16 kHz into a WAV file on a background thread.
 * start resets the counters and launches RecordThread, which writes a header and then appends each
 * buffer read from AudioRecord. When the thread exits, it patches the two length fields in the
 * header. stop clears mIsRecording and joins the thread, and release stops recording and then
 * frees the AudioRecord. With auto-stop on, recording ends by itself after a run of silence that
 * follows some sound.
 */
package com.belvavo.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class Recorder {
	public static final int SAMPLE_RATE = 16000;
	private static final String TAG = "XYSing.Recorder";
	private boolean mDebug = false;
	private AudioRecord   mAudioRecord;      // 录音对象
	private int  		  mRecBufSize;       // 录音缓冲区大小
	private boolean       mIsRecording=false; // 是否在录音中
	private RecordThread  mRecordThread=null; // 录音线程对象
	/**
	 * Holds the PCM byte count of the last recording; start resets it to 0 and only a recording
	 * that finishes without an exception sets it.
	 */
	private int           mWavLen=0;  //wav文件大小
	private boolean		  mAutoStop=false;
	/**
	 * Counted in samples; the constructor's default of 8000 is half a second at SAMPLE_RATE.
	 */
	private int			  mSilenceLimit=0;
	private boolean		  mHasData=false;
	private int			  mSilenceTotal=0;
	
	private String		  mTmpRecord;
	private String		  mDataPath;

    
    
    public interface OnRecordCompletedListener {
        public void onRecordCompleted();
    }
	
	private OnRecordCompletedListener mListener = null;
    
	public Recorder(String tmprecpath, String datapath) {
		// 初始化录音对象
		mTmpRecord = tmprecpath;
		mDataPath = datapath;
		int sampleRateInHz = SAMPLE_RATE;
		int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		mRecBufSize  = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, mRecBufSize);
		if (mAudioRecord==null) {
			Log.e(TAG, "new AudioRecord failed\n");
		}
		
		//set default silence limit
		mSilenceLimit = 8000;
	}
	
	public void setRecordPath(String path) {
		mTmpRecord = path;
	}

	public void start() {
		mWavLen = 0;
		mHasData = false;
		mSilenceTotal = 0;
		mIsRecording = true;

		// 启动录音线程
		mRecordThread = new RecordThread();
		mRecordThread.start();
	}
	
	public void stop() {
		mIsRecording = false;

		try {
			if (mRecordThread != null) {
				// Joining ensures the header is patched and mWavLen is set before stop returns.
				mRecordThread.join();
				mRecordThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		stop();
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}

	public int getWavLen() {
		return mWavLen;
	}
	
	public void setAutoStop(boolean val) {
		mAutoStop = val;
	}

	// 录音线程
	class RecordThread extends Thread {
		public void run() {
			try {
				// After release there is no AudioRecord, so the thread returns at once and the
				// listener is not called.
				if (mAudioRecord==null) return;
				String wavfile = mTmpRecord;
				FileOutputStream wavOutputStream = new FileOutputStream(wavfile);
				// PCM格式、单声道、16位采样
				WaveHeader wavHeader = new WaveHeader((short) 1, (short) 1, SAMPLE_RATE, (short) 16, 1024);
				wavHeader.write(wavOutputStream);

				int totalLen = 0;
				byte[] buf = new byte[mRecBufSize];
				mAudioRecord.startRecording();
				while (mIsRecording) {
					int len = mAudioRecord.read(buf, 0, mRecBufSize);
					if (len<=0) continue;

					if (mDebug)
						Log.d(TAG, "record "+len);
					
					if (mAutoStop) {
						// The buffer that completes the silence run is dropped, not written.
						if (calcFinish(buf, len))
							break;
					}

					wavOutputStream.write(buf, 0, len);
					totalLen += len;
				}
				mAudioRecord.stop();  

				// 刷新并关闭输出文件
				wavOutputStream.flush(); 				
				wavOutputStream.close();

				// 回写wav文件头中的长度字段
				RandomAccessFile rf = new RandomAccessFile(mTmpRecord,"rw");
				rf.seek(4);
				// The RIFF size is the file length minus 8; for example, 32000 data bytes give
				// 32000+44-8=32036.
				byte[] len = getIntArray(totalLen+44-8);
				rf.write(len);
				if (mDebug)
					Log.d(TAG, "wav file "+mTmpRecord+" total 44 + "+totalLen);
				rf.seek(40);
				len = getIntArray(totalLen);
				rf.write(len);
				rf.close();

				mWavLen = totalLen;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            // Runs on the recording thread, and also after an exception, in which case mWavLen is
            // still 0.
            if (mListener!=null)
            	mListener.onRecordCompleted();
		}
	}

	/**
	 * Treats a buffer as silent when its mean absolute sample is at most 100. Each sample is
	 * rebuilt little-endian from a low byte and a high byte, and an odd trailing byte is ignored.
	 */
	private boolean isSilence(byte[] buf, int len) {
		double total = 0.0;
		for (int i=0; i<len/2; i++) {			
			int hh = (short)buf[i*2+1];
			int hl = (short)buf[i*2];
			short temp =  (short)((hh << 8 & 0xFF00) | (hl & 0x00FF));
			total += Math.abs(temp);
		}
		
		short mean = (short)(total / (len/2));
		// XXX:暂时固定值
		int tm = 100;

		if (mDebug)
			Log.d(TAG, "isSilence " + mean);

		return (mean <= tm) ? true :false;
	}
	
	/**
	 * Silence counts only after a non-silent buffer has been seen, so quiet at the start never
	 * stops recording, and any loud buffer resets the run. Example: with 640-byte buffers each
	 * silent buffer adds 320 samples, so 25 in a row reach 8000.
	 */
	private boolean calcFinish(byte[] buf, int len) {
		if (isSilence(buf, len)) {
			if (mHasData) {
				mSilenceTotal += (len/2);
				if (mSilenceTotal >= mSilenceLimit)
					return true;
			}
		} else {
			mSilenceTotal = 0;
			mHasData = true;
		}
		
		return false;
	}

	/**
	 * Splits v into four bytes, least significant first, as the WAV length fields require.
	 */
	public byte[] getIntArray(int v) {
		byte[] b = new byte[4];
		b[0] = (byte) (v >> 0);
		b[1] = (byte) (v >> 8);
		b[2] = (byte) (v >> 16);
		b[3] = (byte) (v >> 24);
		return b;
	}
	
	/**
	 * Passes the data path and the current recording file to the native rcgWord.
	 */
	public String recogWord() {
		return rcgWord(mDataPath, mTmpRecord);
	}

	public void recordWord(String txt) {
		rcdWord(mDataPath, mTmpRecord, txt);
	}
	
    public void setCompleteListener(OnRecordCompletedListener l) {
    	mListener = l;
    }

	public native void regular(String path, boolean issave);
	public native void rcgPitch(String path);
	public native String rcgWord(String datapath, String asrpath);
	public native void rcdWord(String datapath, String asrpath, String txt);
}
