/*
 * Maps a click in the four-entry settings menu to the TtsSettings dialog it opens: position 0 is
 * the engine list, 1 the system voice, 2 the language and 3 the rate; any other position does
 * nothing.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Full menu: engine, system voice, language, rate.
 */
class EngineMenuClickListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;

    EngineMenuClickListener(final TtsSettings mgr, final Context ctx) {
        this.manager = mgr;
        this.context = ctx;
    }

    /**
     * The positions must follow the order in which the menu's items were built, and every dialog
     * opens with the context given at construction.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.manager.showEngineList(this.context);
        } else if (which == 1) {
            this.manager.showSystemVoiceMenu(this.context);
        } else if (which == 2) {
            this.manager.showLanguageMenu(this.context);
        } else if (which == 3) {
            this.manager.showRateDialog(this.context);
        }
    }
}
