/*
 * On click, tells the activity's speaker to stop, with no check of its state first.
 */
package com.ixleria.voice;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final TestActivity activity;

    StopClickListener(TestActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.speaker.stop();
    }
}
