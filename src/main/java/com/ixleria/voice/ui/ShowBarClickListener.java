/*
 * Handles the show-bar button: it sets collapsed to true, which the next updatePlayButton uses to
 * show the full bar again, then asks the listener to play.
 */
package com.ixleria.voice.ui;

import android.view.View;

class ShowBarClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    ShowBarClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        this.playerBarView.collapsed = true;

        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onPlay();
        }
    }
}
