/*
 * Adapts the com.iflytek.cloud SpeechSynthesizer to SpeechEngine with engine_type cloud. The
 * second constructor takes a ready parameter string, so SpeechIOffline reuses all of this class
 * with local parameters. Readiness goes to the listener inside the constructor, and the SDK's
 * begin and complete callbacks map to onStart, onDone or onError.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞云端语音引擎（讯飞MSC SDK，需要网络）.
 */
public class OnlineSpeech extends SpeechEngine implements SynthesizerListener {
	private final SpeechSynthesizer synthesizer;

	OnlineSpeech(Context context, SpeechConfig config, SpeechEngine2.SpeechListener listener) {
		this(context, params(config, "cloud"), listener);
	}

	/** @param params 讯飞SDK的参数 */
	OnlineSpeech(Context context, String params, SpeechEngine2.SpeechListener listener) {
		super(listener);
		synthesizer = SpeechSynthesizer.createSynthesizer(context, params);
		listener.onInit(isReady());
	}

	static String params(SpeechConfig config, String engineType) {
		// Comma-separated key=value pairs: appId "abc" with type "cloud" gives
		// "appid=abc,engine_type=cloud".
		return "appid=" + config.getAppId() + ",engine_type=" + engineType;
	}

	/** SDK可以创建合成器 */
	public static boolean isEnable(Context context, SpeechConfig config) {
		return SpeechSynthesizer.createSynthesizer(context, params(config, "cloud")) != null;
	}

	@Override
	public boolean isReady() {
		return synthesizer != null;
	}

	@Override
	boolean speak(String text, String utteranceId) {
		// The utterance id is not passed to the SDK, so these events carry no id; a return of 0
		// means speaking started.
		return synthesizer.startSpeaking(text, this) == 0;
	}

	@Override
	public void onSpeakBegin() {
		listener.onStart();
	}

	@Override
	public void onCompleted(int error) {
		if (error == 0)
			listener.onDone();
		else
			listener.onError(error, null);
	}

	@Override
	void stop() {
		if (synthesizer != null)
			synthesizer.stopSpeaking();
	}

	@Override
	void release() {
		if (synthesizer != null)
			synthesizer.destroy();
	}
}
