// Stand-in for the iFly MSC SDK (com.iflytek.cloud): no synthesizer is ever created, so the iFly engines report not available.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
	/** Always null: the SDK and its service are not present. */
	public static SpeechSynthesizer createSynthesizer(Context context, String params) {
		return null;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		return -1;
	}

	public void stopSpeaking() {
	}

	public void destroy() {
	}
}
