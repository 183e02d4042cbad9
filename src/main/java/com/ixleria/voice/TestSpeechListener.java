/*
 * Speech listener whose init, start, done and error callbacks all have empty bodies, so every
 * engine event passed to it is dropped. The held activity is never read.
 */
package com.ixleria.voice;

import com.ixleria.voice.speech.SpeechEngine2;

class TestSpeechListener implements SpeechEngine2.SpeechListener {
    final TestActivity activity;

    TestSpeechListener(TestActivity a) {
        this.activity = a;
    }

    @Override
    public void onInit(boolean succ) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onError(int errorCode, String editText) {
    }
}
