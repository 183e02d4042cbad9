/*
 * Click handler that opens speech-engine settings on the activity, but only when
 * SpeechEngineUtils.checkSettings returns false for it.
 */
package com.ixleria.voice;

import android.view.View;

import com.ixleria.voice.speech.SpeechEngineUtils;

class CheckSettingsClickListener implements View.OnClickListener {
    final TestActivity activity;

    CheckSettingsClickListener(TestActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (!SpeechEngineUtils.checkSettings(activity))
            SpeechEngineUtils.openSettings(activity);
    }
}
