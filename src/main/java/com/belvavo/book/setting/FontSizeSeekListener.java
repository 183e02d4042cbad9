/*
 * Copies seek bar drags made by the user into the dialog's text field. When pageCount is -1, the
 * raw progress is shown. Otherwise progress is read as a percent of pageCount and kept within
 * 1..pageCount.
 */
package com.belvavo.book.setting;

import android.widget.SeekBar;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingDialogs settings;

    FontSizeSeekListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value;
        if (fromUser) {
            if (settings.pageCount == -1) {
                settings.seekEdit.setText("" + progress);
            } else {
                // For example, pageCount 250 and progress 40 give 250*40/100 = 100. Progress 0
                // gives 0, which is shown as 1.
                value = settings.pageCount * progress / 100;
                if (value > settings.pageCount) {
                    value = settings.pageCount;
                }

                progress = value;
                if (value <= 0) {
                    progress = 1;
                }

                settings.seekEdit.setText("" + progress);
            }
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
