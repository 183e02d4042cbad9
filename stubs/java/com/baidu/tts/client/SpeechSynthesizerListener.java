// Stand-in for the Baidu TTS SDK (com.baidu.tts.client): the synthesizer's callback interface.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
	void onSpeechStart(String utteranceId);

	void onSpeechFinish(String utteranceId, int error);
}
