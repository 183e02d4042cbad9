package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stores the chosen entry of the rate list; the position is the rate.
 */
class RateChoiceListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;

    RateChoiceListener(final TtsSettings mgr, final Context ctx) {
        this.manager = mgr;
        this.context = ctx;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The position itself is stored as the rate, so the list entries must stay in rate order
        // from 0.
        this.manager.setRate(this.context, which);
    }
}
