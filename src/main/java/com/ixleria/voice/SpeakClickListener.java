/*
 * Click handler that speaks the activity's input text through its speaker. It warns with toasts
 * about low volume and, when speaking fails, about engine setup.
 */
package com.ixleria.voice;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixleria.voice.speech.SpeechEngineUtils;

class SpeakClickListener implements View.OnClickListener {
    final TestActivity activity;

    SpeakClickListener(TestActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // The low-volume toast only warns. Speaking still goes ahead.
        if (!SpeechEngineUtils.isVolumeEnough(activity))
            Toast.makeText(activity, "volume too low !", Toast.LENGTH_LONG).show();
        boolean ret = activity.speaker.speak(activity.inputText.getText().toString(), 5);
        if (!ret) {
            // The install check comes first, so "need set system" appears only when the engine is
            // installed. If both checks pass, a failure shows no toast.
            if (!activity.speaker.getEngine().isSystemEngineInstalled(activity))
                Toast.makeText(activity, "please install system engine", Toast.LENGTH_LONG).show();
            else if (!SpeechEngineUtils.isSystemEngineSet(activity))
                Toast.makeText(activity, "need set system", Toast.LENGTH_LONG).show();
        }
        // The result is logged at error level whether or not speaking succeeded.
        Log.e("TestActivity", "speak return " + ret);
    }
}
