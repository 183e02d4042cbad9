/*
 * Sends a tap on the next button to the player bar's listener as onNext, and ignores it while no
 * listener is set.
 */
package com.ixleria.voice.ui;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    NextClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onNext();
        }
    }
}
