// Stand-in for the iFly SpeechService client (com.iflytek.speech): an empty listener interface that com.iflytek.speech.a names.
package com.iflytek.speech;

public interface m {
}
