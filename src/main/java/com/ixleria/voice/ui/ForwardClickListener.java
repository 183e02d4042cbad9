/*
 * Passes a tap on the player bar's forward button to the bar's listener as onForward; without a
 * listener the tap is dropped.
 */
package com.ixleria.voice.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    ForwardClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onForward();
        }
    }
}
