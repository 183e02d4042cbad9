/*
 * Forwards a tap on the player bar's backward button to the bar's listener as onBackward, doing
 * nothing while no listener is set.
 */
package com.ixleria.voice.ui;

import android.view.View;

class BackwardClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    BackwardClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onBackward();
        }
    }
}
