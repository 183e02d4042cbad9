// Stand-in for the iFly MSC SDK (com.iflytek.cloud): the synthesizer's callback interface.
package com.iflytek.cloud;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onCompleted(int error);
}
