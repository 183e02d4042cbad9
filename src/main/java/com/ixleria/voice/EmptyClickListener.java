/*
 * Click handler that ignores clicks; the stored activity is never read.
 */
package com.ixleria.voice;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final TestActivity activity;

    EmptyClickListener(TestActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
    }
}
