package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Settings button of the empty language menu: opens the system text-to-speech settings.
 */
class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;

    OpenSettingsClickListener(final TtsSettings mgr, final Context ctx) {
        this.manager = mgr;
        this.context = ctx;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The button position is not used: any click this listener gets opens the system settings.
        TtsSetupChecker.getInstance(this.manager).openTtsSettings(this.context);
    }
}
