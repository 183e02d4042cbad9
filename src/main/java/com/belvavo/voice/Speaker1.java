/*
 * Wraps Android TextToSpeech for the system engine. speak tags each utterance with the caller's
 * int as its id and replaces anything already queued. The service's completion callback is posted
 * to a Handler bound to the thread that built this object. That Handler parses the id back into an
 * int and reports it to the listener. Speaker.destroy calls finalize directly; it stops and shuts
 * down the service and nulls mTts.
 */
package com.belvavo.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class Speaker1 {
	private static final boolean mDebug = false;
	private static final String TAG = "Speaker1";

	private TextToSpeech         mTts = null;  // TextToSpeech实例
	private Context 	 		 mContext = null;
	private Speaker.OnSpeakCompletedListener mCompletedListener=null;

	private static final int     MESSAGE_SPEAKCOMPLETE  = 1;

	public Speaker1(Context context)
	{
		mContext = context;
		
		if (mTts==null) {
			mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
				public void onInit(int status) {}
			});
		}
	}

	@Override
	protected void finalize() {
		if (mTts != null) {
			stop();
			mTts.shutdown();
			mTts = null;
		}
	}

	public void stop() {
		mTts.stop();
	}

	public void pause() {
	}

	public void speak(String text, int content) {
		// 注册语音播放完成的事件监听
		mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
			public void onUtteranceCompleted(String utteranceId) {
				Message msg = new Message();
				msg.what = MESSAGE_SPEAKCOMPLETE;
				msg.obj = utteranceId;
				mHandler.sendMessage(msg);
			}
		});

		HashMap<String, String> tmpHashMap = new HashMap<String, String>();
		tmpHashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(content));
		// QUEUE_FLUSH drops any utterance still queued or playing.
		mTts.speak(text, TextToSpeech.QUEUE_FLUSH, tmpHashMap);
	}

	public void setSpeakCompletedListener(Speaker.OnSpeakCompletedListener l) {
		mCompletedListener = l;
	}

	/**
	 * Field initialisers run during construction, so this Handler uses the Looper of the
	 * constructing thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SPEAKCOMPLETE :
				if (mCompletedListener!=null) {
					int content = 0;
					try {
						// An id that fails to parse is reported as 0.
						content = Integer.valueOf((String)msg.obj);
					} catch (Exception e){}

					mCompletedListener.onSpeakCompleted(content, null);
				}
				break;
			}
		}
	};
	
	public int setLanguage(Locale localeDefined)
	{
		return mTts.setLanguage(localeDefined);
	}
	
	public boolean isAvailable()
	{
		if(mTts == null)
			return true;
		Locale locale = Locale.getDefault();
		int aval =  mTts.isLanguageAvailable(locale);
		// Results of LANG_AVAILABLE and above include country and variant matches; negative
		// results mean missing data or an unsupported language.
		if(aval >= TextToSpeech.LANG_AVAILABLE)
		{
			return true;
		}
		
		return false;
	}
}
