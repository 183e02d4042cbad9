/*
 * Wraps TextToSpeech bound to a chosen package, or the default when it is null. Readiness is set
 * in onInit when init succeeds and the config's locale is available, and progress events reach the
 * listener only when their id equals current. stop and release clear current, so events for
 * flushed or stopped utterances are dropped.
 */
package com.ixleria.voice.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 系统语音引擎（android.speech.tts.TextToSpeech）.
 */
public class SystemSpeech extends SpeechEngine implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private final Locale locale;
	private boolean ready = false;
	/** 正在朗读的id；停止后为null，旧的事件被忽略 */
	private volatile String current = null;

	SystemSpeech(Context context, SpeechConfig config, String pkg, SpeechEngine2.SpeechListener listener) {
		super(listener);
		locale = config.getLocale();
		tts = new TextToSpeech(context, this, pkg);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				// Progress callbacks run on a TTS thread; current is volatile so they see the id
				// set by speak.
				if (utteranceId.equals(current))
					SystemSpeech.this.listener.onStart();
			}

			@Override
			public void onDone(String utteranceId) {
				if (utteranceId.equals(current))
					SystemSpeech.this.listener.onDone();
			}

			@Override
			public void onError(String utteranceId) {
				if (utteranceId.equals(current))
					SystemSpeech.this.listener.onError(TextToSpeech.ERROR, utteranceId);
			}
		});
	}

	/** 已安装系统语音引擎 */
	public static boolean isEnable(Context context, SpeechConfig config) {
		return !SpeechEngineUtils.getEngines(context).isEmpty();
	}

	@Override
	public void onInit(int status) {
		// setLanguage returns LANG_AVAILABLE or a higher COUNTRY value when the language is
		// usable; negative values mean missing data or no support.
		ready = status == TextToSpeech.SUCCESS && tts.setLanguage(locale) >= TextToSpeech.LANG_AVAILABLE;
		listener.onInit(ready);
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	boolean speak(String text, String utteranceId) {
		current = utteranceId;
		// QUEUE_FLUSH drops anything still queued, so a new speak replaces the previous text.
		return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) == TextToSpeech.SUCCESS;
	}

	@Override
	void stop() {
		current = null;
		tts.stop();
	}

	@Override
	void setRate(float rate) {
		// Takes the multiplier from SpeechEngine2 unchanged; 1.0 is the normal rate for
		// TextToSpeech.
		tts.setSpeechRate(rate);
	}

	@Override
	void release() {
		current = null;
		tts.shutdown();
	}
}
