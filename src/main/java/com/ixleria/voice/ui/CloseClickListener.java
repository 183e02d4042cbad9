/*
 * Relays a close-button tap to the player bar's current listener through onClose; a tap with no
 * listener set is ignored.
 */
package com.ixleria.voice.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    CloseClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onClose();
        }
    }
}
