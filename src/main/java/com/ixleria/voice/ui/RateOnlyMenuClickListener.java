/*
 * Maps a click in the two-entry menu to a TtsSettings dialog: 0 opens the engine list and 1 the
 * rate dialog; any other position is ignored.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Menu for engines other than the system one: engine, rate.
 */
class RateOnlyMenuClickListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;

    RateOnlyMenuClickListener(final TtsSettings mgr, final Context ctx) {
        this.manager = mgr;
        this.context = ctx;
    }

    /**
     * The indexes must match the order of the menu's item list.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.manager.showEngineList(this.context);
        } else if (which == 1) {
            this.manager.showRateDialog(this.context);
        }
    }
}
