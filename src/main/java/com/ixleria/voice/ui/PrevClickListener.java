/*
 * Hands a tap on the previous button to the player bar's listener as onPrev when a listener is
 * set.
 */
package com.ixleria.voice.ui;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    PrevClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onPrev();
        }
    }
}
