/*
 * Adapts the com.baidu.tts SpeechSynthesizer to SpeechEngine. The constructor gets the synthesizer
 * from the config's credentials and data path and reports readiness to the listener at once; the
 * SDK's start and finish callbacks become onStart, onDone or onError. The static checkData and
 * installData check for, and copy from raw resources, the two offline data files in a data
 * directory.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.ixleria.voice.ResourceIds.MiscIds;

/**
 * 百度语音引擎（百度TTS SDK），离线数据来自raw/bd_etts_text和raw/bd_etts_speech_female.
 */
public class BaiduSpeech extends SpeechEngine implements SpeechSynthesizerListener {
	private static final String TEXT_FILE = "bd_etts_text";
	private static final String SPEECH_FILE = "bd_etts_speech_female";
	private final SpeechSynthesizer synthesizer;

	BaiduSpeech(Context context, SpeechConfig config, SpeechEngine2.SpeechListener listener) {
		super(listener);
		// onInit is called before SpeechEngine2's constructor returns; SpeakerService only posts
		// it to its handler, so its engine field is set by the time the message is handled.
		synthesizer = create(context, config);
		listener.onInit(isReady());
	}

	private static SpeechSynthesizer create(Context context, SpeechConfig config) {
		return SpeechSynthesizer.getInstance(context, config.getAppId(), config.getApiKey(), config.getSecretKey(), config.getDataPath());
	}

	/** SDK通过认证并可以合成 */
	public static boolean isEnable(Context context, SpeechConfig config) {
		// Builds a synthesizer just to test it; enabled when the SDK returns one.
		return create(context, config) != null;
	}

	public static boolean checkData(Context context, SpeechConfig config, String dataPath) {
		// True only when both data files exist under dataPath; a null dataPath gives false.
		return SpeechEngineUtils.hasFiles(dataPath, TEXT_FILE, SPEECH_FILE);
	}

	public static void installData(Context context, String dataPath) {
		SpeechEngineUtils.copyRaw(context, MiscIds.bd_etts_text, dataPath, TEXT_FILE);
		SpeechEngineUtils.copyRaw(context, MiscIds.bd_etts_speech_female, dataPath, SPEECH_FILE);
	}

	@Override
	public boolean isReady() {
		return synthesizer != null;
	}

	@Override
	boolean speak(String text, String utteranceId) {
		// A return of 0 means accepted; any other code makes speak false, which SpeakerService
		// reports as a completion with canContinue false.
		return synthesizer.speak(text, utteranceId, this) == 0;
	}

	@Override
	public void onSpeechStart(String utteranceId) {
		listener.onStart();
	}

	@Override
	public void onSpeechFinish(String utteranceId, int error) {
		// Error 0 is a normal finish; any other value is passed on as the error code with no
		// message.
		if (error == 0)
			listener.onDone();
		else
			listener.onError(error, null);
	}

	@Override
	void stop() {
		if (synthesizer != null)
			synthesizer.stop();
	}

	@Override
	void release() {
		if (synthesizer != null)
			synthesizer.release();
	}
}
