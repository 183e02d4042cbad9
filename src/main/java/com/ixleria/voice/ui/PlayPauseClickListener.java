/*
 * Toggles playback from the play button by reading which state the button currently shows and
 * calling the listener's onPause or onPlay.
 */
package com.ixleria.voice.ui;

import android.view.View;

import com.ixleria.voice.ResourceIds.StringIds;

class PlayPauseClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    PlayPauseClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        // The content description set by updatePlayButton is the only play state kept here. The
        // pause text means playing, so a tap pauses.
        if (this.playerBarView.activity.getString(StringIds.lvoice_desc_pause).equals(this.playerBarView.playButton.getContentDescription())) {
            if (this.playerBarView.listener != null) {
                this.playerBarView.listener.onPause();
            }
        } else if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onPlay();
        }
    }
}
