/*
 * Click handler that forwards every click, whichever view sent it, to the activity's engine as
 * next(false, true).
 */
package com.ixleria.format;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final TestActivity activity;
    
    SecondaryClickListener(TestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.engine.next(false, true);
    }
}
