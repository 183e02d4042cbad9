// Stand-in for the Baidu TTS SDK (com.baidu.tts.client): authorisation never succeeds, so the Baidu engine reports not available.
package com.baidu.tts.client;

import android.content.Context;

public class SpeechSynthesizer {
	/** Always null: the SDK, its keys and its service are not present. */
	public static SpeechSynthesizer getInstance(Context context, String appId, String apiKey, String secretKey, String dataPath) {
		return null;
	}

	public int speak(String text, String utteranceId, SpeechSynthesizerListener listener) {
		return -1;
	}

	public void stop() {
	}

	public void release() {
	}
}
