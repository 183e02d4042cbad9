/*
 * On click, asks the speaker's current engine to open its own settings screen, passing the
 * activity.
 */
package com.ixleria.voice;

import android.view.View;

class EngineClickListener implements View.OnClickListener {
    final TestActivity activity;

    EngineClickListener(TestActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.speaker.getEngine().openEngineSettings(activity);
    }
}
