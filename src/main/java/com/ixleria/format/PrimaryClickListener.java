/*
 * Click handler that forwards every click, whichever view sent it, to the activity's engine as
 * prev(false, true).
 */
package com.ixleria.format;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
    final TestActivity activity;
    
    PrimaryClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.engine.prev(false, true);
    }
}
