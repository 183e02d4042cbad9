/*
 * Reports a tap on the setting button to the player bar's listener through onSetting; with no
 * listener the tap does nothing.
 */
package com.ixleria.voice.ui;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final PlayerBarView playerBarView;

    SettingClickListener(PlayerBarView PlayerBar) {
        this.playerBarView = PlayerBar;
    }

    public void onClick(View v) {
        if (this.playerBarView.listener != null) {
            this.playerBarView.listener.onSetting();
        }
    }
}
