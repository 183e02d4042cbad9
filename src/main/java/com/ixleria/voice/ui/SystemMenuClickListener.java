/*
 * Maps a click in the three-entry menu to a TtsSettings dialog: 0 is the system voice, 1 the
 * language and 2 the rate; other positions are ignored.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Menu when only the system engine is used: system voice, language, rate.
 */
class SystemMenuClickListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;

    SystemMenuClickListener(final TtsSettings mgr, final Context ctx) {
        this.manager = mgr;
        this.context = ctx;
    }

    /**
     * These are the entries of EngineMenuClickListener without its engine item, so each index is
     * one lower there.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.manager.showSystemVoiceMenu(this.context);
        } else if (which == 1) {
            this.manager.showLanguageMenu(this.context);
        } else if (which == 2) {
            this.manager.showRateDialog(this.context);
        }
    }
}
