/*
 * Presents one speech interface over three backends, chosen once in the constructor by engine id.
 * Speaker2 serves the own engine, Speaker1 wraps Android TextToSpeech for the system engine, and
 * Speaker3 serves the third id. Only the chosen backend is created. Each public method branches on
 * mEngine to forward to that backend, and does nothing for settings the backend lacks. Below API
 * level 8, a request for the system engine falls back to the own engine.
 */
package com.belvavo.voice;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Speaker {
	private static final boolean mDebug = false;
	private static final String TAG = "Speaker";
	
	/**
	 * Per instance, so each Speaker keeps the engine it was constructed with.
	 */
	private int mEngine = Speaker.EASYTTS_VERSION; //目前缺省用自有引擎
	/**
	 * These are getViseme's return codes; the only one this class produces itself is
	 * RET_VSPEECH_INVALID.
	 */
	public static final int RET_VSPEECH_OK = 0;
	public static final int RET_VSPEECH_INVALID = 1;
	public static final int RET_VSPEECH_OVER = 2;
	
	public static final int ENGINE_SELF = 0;
	public static final int ENGINE_SYSTEM = 1;
	public static final int ENGINE_IFLY = 2;	
	
	/**
	 * The *_VERSION names are aliases for the ENGINE_* ids, so either set can be passed to the
	 * constructor.
	 */
	public static final int EASYTTS_VERSION = ENGINE_SELF;
	public static final int BASE_VERSION = ENGINE_SYSTEM;
	public static final int IFLY_VERSION = ENGINE_IFLY;
	Speaker1 mSpeak1 = null;
	Speaker2 mSpeak2 = null;
	Speaker3 mSpeak3 = null;
	
	//使用自有引擎时，语速标准
	public static final int TTS_SET_RATE_VERY_SLOW = 0;
	/**
	 * Speaker2.getRateValue maps these flags 0 to 4 to the rates 60, 80, 100, 150 and 200.
	 */
	public static final int TTS_SET_RATE_SLOW = 1;
	public static final int TTS_SET_RATE_NORMAL = 2;
	public static final int TTS_SET_RATE_FAST = 3;
	public static final int TTS_SET_RATE_VERY_FAST = 4;
	
	public Speaker(Context ctx, int engine, String efpath)
	{
		mEngine = engine;
		// Build.VERSION.SDK holds the API level as a string, so it is parsed before being compared
		// with 8.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8)
		{
			if(engine == BASE_VERSION)
				mEngine = EASYTTS_VERSION;
		}
		
		if (mEngine == EASYTTS_VERSION)
		{
			mSpeak2 = new Speaker2(ctx);
			// efpath becomes the own engine's data path here; for the third engine it goes to
			// Speaker3's constructor instead.
			setDataPath(efpath);
		}
		else if (mEngine == BASE_VERSION)
		{
			mSpeak1 = new Speaker1(ctx);
		}
		else if (mEngine == IFLY_VERSION)
		{
			mSpeak3 = new Speaker3(ctx, efpath);
		}
	}
	
	@Override
	protected void finalize()
	{
		// Finalisation only drops the backend reference and requests a GC; it does not shut
		// Speaker1's service down.
		if (mEngine == EASYTTS_VERSION)
			mSpeak2 = null;
		else if(mEngine == BASE_VERSION)
			mSpeak1 = null;
		else if(mEngine == IFLY_VERSION)
			mSpeak3 = null;
		
		System.gc();
	}
	
	/**
	 * Stops, and shuts the system engine's speech service down now instead of at collection.
	 */
	public void destroy()
	{
		stop();
		if (mEngine == BASE_VERSION)
			mSpeak1.finalize();
	}
	
	public void stop()
	{
		// An engine id outside 0 to 2 creates no backend, and every branch here is then skipped.
		if (mEngine == EASYTTS_VERSION)
			mSpeak2.stop();
		else if (mEngine == BASE_VERSION)
			mSpeak1.stop();
		else if (mEngine == IFLY_VERSION)
			mSpeak3.stop();
	}
	
	public void pause()
	{
		if (mEngine == EASYTTS_VERSION)
			mSpeak2.pause();
		else if (mEngine == BASE_VERSION)
			mSpeak1.pause();
		else if (mEngine == IFLY_VERSION)
			mSpeak3.pause();
	}
	
	public void speak(String text, int content)
	{
		if (mEngine == EASYTTS_VERSION)
			mSpeak2.speak(text, content);
		else if (mEngine == BASE_VERSION)
			mSpeak1.speak(text, content);
		else if (mEngine == IFLY_VERSION)
			mSpeak3.speak(text, content);
	}
	
	private void setDataPath(String datapath)
	{
		if(mEngine == EASYTTS_VERSION)
			mSpeak2.selfSetDataPath(datapath);
	}
	
	public void setRateFlag(int flag)
	{
		if(mEngine == EASYTTS_VERSION)
			mSpeak2.setRateFlag(flag);
		else if (mEngine == IFLY_VERSION)
			mSpeak3.setRateFlag(flag);
	}
	
	public void setSpeaker(String speakerName)
	{
		if(mEngine == EASYTTS_VERSION)
			mSpeak2.setSpeaker(speakerName);
		else if (mEngine == IFLY_VERSION)
			mSpeak3.setSpeaker(speakerName);
	}
	
	public void setSampleRate(int sample) {
		if (mEngine == IFLY_VERSION)
			mSpeak3.setSampleRate(sample);
	}
	
	public void save(String filename, String word)
	{
		if (mEngine == EASYTTS_VERSION)
			mSpeak2.save(filename, word);
	}
	
	public interface OnSpeakCompletedListener
	{
		public void onSpeakCompleted(int id, String text);
	}
	
	public interface OnFlagListener
	{
		public void onFlag(String flag);
	}
	
	//IFLY
	public interface StatusListener
	{
		public void onStatusChanged();
	}
	
	public void setSpeakCompletedListener(OnSpeakCompletedListener listener)
	{
		if (mEngine == EASYTTS_VERSION)
			mSpeak2.setSpeakCompletedListener(listener);
		else if (mEngine == BASE_VERSION)
			mSpeak1.setSpeakCompletedListener(listener);
		else if (mEngine == IFLY_VERSION)
			mSpeak3.setSpeakCompletedListener(listener);
	}
	
	public void setFlagListener(OnFlagListener listener)
	{
		if (mEngine == EASYTTS_VERSION)
			mSpeak2.setFlagListener(listener);
	}
	
	public int setLanguage(Locale localeDefined)
	{
		if(mEngine == EASYTTS_VERSION || mEngine == IFLY_VERSION)
		{
			// All four locales share the language code zh, so any Chinese locale is accepted
			// whatever its region, and the engine itself is not asked.
			if (Locale.PRC.getLanguage().equals(localeDefined.getLanguage()) ||
					Locale.SIMPLIFIED_CHINESE.getLanguage().equals(localeDefined.getLanguage()) ||
					Locale.TAIWAN.getLanguage().equals(localeDefined.getLanguage()) ||
					Locale.TRADITIONAL_CHINESE.getLanguage().equals(localeDefined.getLanguage()))
					return TextToSpeech.LANG_AVAILABLE;
			else 
				return TextToSpeech.LANG_NOT_SUPPORTED;
		}
		else
			return mSpeak1.setLanguage(localeDefined);
	}
	
	public int getViseme(int []vis)
	{
		if (mEngine == EASYTTS_VERSION)
			return mSpeak2.getViseme(vis);
		// Only the own engine writes viseme data into vis.
		return RET_VSPEECH_INVALID;
	}
	
	public boolean isSelfEngine()
	{
		if (mEngine == EASYTTS_VERSION)
			return true;
		
		return false;
	}
	
	public boolean isIFlyEngine()
	{
		if (mEngine == IFLY_VERSION)
			return true;
		
		return false;
	}
	
	public void setStatusListener(StatusListener l)
	{
		if (isIFlyEngine() && mSpeak3 != null)
			mSpeak3.setStatusListener(l);
	}
	
	public boolean isLoading()
	{
		if (isIFlyEngine() && mSpeak3 != null)
			return mSpeak3.isLoading();
		
		return false;
	}
	
	public boolean isAvailable()
	{
		if (mEngine == BASE_VERSION && mSpeak1 != null)
			return mSpeak1.isAvailable();
		
		// Engines other than the system one are reported as available without any check.
		return true;
	}
}
