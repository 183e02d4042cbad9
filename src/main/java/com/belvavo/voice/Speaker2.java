/*
 * Passes text to native code in the ttseasyengine library and plays PCM through an AudioTrack. The
 * track, listeners, sample rate and running flag are static, so every instance shares them and the
 * last listener set is the one called. speak stops any current speech, opens a track if none
 * exists and starts selfSpeak. callbackData writes the chunks it receives straight to the track.
 * callbackFlag and callbackFinish post messages to a static Handler, and callbackFinish also
 * releases the track.
 */
package com.belvavo.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Speaker2 {
	private static final String TAG = "Speaker2";	
	private static final boolean mDebug = false;
	private static boolean mIsRunning = false;
	
	private static AudioTrack mOutTrk = null;
	private static Speaker.OnSpeakCompletedListener mCompletedListener=null;
	private static Speaker.OnFlagListener mFlagListener=null;
	/**
	 * This is the rate for the next AudioTrack; a change takes effect only after the current track
	 * has been released.
	 */
	private static int mSample = 16000;
    private static final int    MESSAGE_SPEAKCOMPLETE  = 1;
    private static final int	MESSAGE_FLAG = 2;

	static
	{
		System.loadLibrary("ttseasyengine");
	}
	
	public Speaker2(Context ctx)
	{
		selfInit();
	}
	
	@Override
	protected void finalize()
	{
		stop();
		selfShutdown();
	}
	
	public void stop() {
		try {
			selfStop();
			audioStop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
	}
	
	public void speak(String text, int content) {
		try {
			stop();
			mIsRunning = true;
			// A track left from an earlier speak is reused; only callbackFinish releases it.
			if(null != mOutTrk || audioOpen())
			{
				// A reused track may have been halted by stop, so it is started again.
				mOutTrk.play();
				// needFlag is true only when a flag listener is set.
				selfSpeak(text, content, (mFlagListener == null) ? false : true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDataPath(String datapath)
	{
		selfSetDataPath(datapath);
	}
	
	/**
	 * Maps flags 0 to 4 to 60, 80, 100, 150 and 200; any other flag gives 100.
	 */
	public int getRateValue(int flag)
	{
		int returnValue = 100;
		
		switch (flag) {
		case 0: returnValue =  60;
				break;
		case 1: returnValue =  80; 
				break;
		case 2: returnValue =  100;
				break;
		case 3: returnValue =  150;
				break;
		case 4: returnValue =  200;
				break;
		}
		
		return returnValue;
	}
	
	public void setRateFlag(int flag)
	{
		selfSetRate(getRateValue(flag));
	}
	
	public void setSpeaker(String speakerName)
	{
		// The comparison is case-sensitive, so any other name, including "Male", selects 16000 Hz.
		if(speakerName.equals("male"))
			mSample = 22050;
		else
			mSample = 16000;
		
		selfSetSpeaker(speakerName);
	}
	
	public void setSpeakCompletedListener(Speaker.OnSpeakCompletedListener l) {
		mCompletedListener = l;
	}
	
	public void setFlagListener(Speaker.OnFlagListener l) {
		mFlagListener = l;
	}

	public void save(String filename, String word)
	{
	}

	private static boolean audioOpen() {
		// The buffer is the platform minimum for the current mSample.
		int   mPlayBufSize = AudioTrack.getMinBufferSize(mSample, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mOutTrk = new AudioTrack(AudioManager.STREAM_MUSIC, mSample, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, mPlayBufSize, AudioTrack.MODE_STREAM);
		if (mOutTrk == null)
			return false;
		mOutTrk.play();
		
		return true;
	}
	
	private static void audioStop() {
		if (null != mOutTrk)
		{
			mOutTrk.stop();
		}
	}

	private static void audioRelease() {
		if (mOutTrk != null) {
			mOutTrk.flush();
			mOutTrk.stop();
			mOutTrk.release();
			mOutTrk = null;
		}
	}

	private static void audioWrite(byte b[], int size) {
		if (mOutTrk != null) {
			mOutTrk.write(b, 0, size);
			mOutTrk.flush();
		}
	}
	
	private static void callbackFinish(int content) {
			mIsRunning = false;
		
			// Releasing the track here makes the next speak build a new one, which picks up any
			// change to mSample.
			audioRelease();
			Message msg = new Message();
			msg.what = MESSAGE_SPEAKCOMPLETE;
			// The id is boxed as an Integer, and the handler casts it back.
			msg.obj = content;
			mHandler.sendMessage(msg);
	}

	private static void callbackData(byte[] data, int len) {
		audioWrite(data, len);
	}
	
	private static void callbackFlag(String flag) {
		if(mDebug)
			Log.d(TAG, "callbackFlag " + flag);
		
		Message msg = new Message();
		msg.what = MESSAGE_FLAG;
		msg.obj = flag;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created when the class initialises, so it binds to the Looper of the thread that first uses
	 * Speaker2, and that thread needs a Looper.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MESSAGE_SPEAKCOMPLETE :
				if (mCompletedListener!=null) {
					mCompletedListener.onSpeakCompleted((Integer)msg.obj, null);
				}
				break;
			case MESSAGE_FLAG:
				if (mFlagListener != null)
				{
					mFlagListener.onFlag((String)msg.obj);
				}
				break;
			}
		}
	};
	
	public native void selfInit();
	public native void selfShutdown();
	public native void selfStop();
	public native void selfSpeak(String txt, int content, boolean needFlag);
	public native int selfSetDataPath(String path);
	public native void selfSetRate(int rate);
	public native void selfSetSpeaker(String path);
	public native int getViseme(int arr[]);
}
