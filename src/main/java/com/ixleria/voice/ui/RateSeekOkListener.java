package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

/**
 * OK button of the rate seek bar: stores the bar's position as the custom rate.
 */
class RateSeekOkListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final SeekBar seekBar;
    final Context context;

    RateSeekOkListener(final TtsSettings mgr, final SeekBar bar, final Context ctx) {
        this.manager = mgr;
        this.seekBar = bar;
        this.context = ctx;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The bar is read only when OK is pressed; moving it without pressing OK stores nothing.
        this.manager.setRateCustom(this.context, this.seekBar.getProgress());
    }
}
