/*
 * Handles the brightness seek bar. During a drag it only records the value and reschedules
 * dismissal; the level is saved and applied once the touch ends.
 */
package com.belvavo.book.setting;

import android.app.Activity;
import android.widget.SeekBar;

class SeekBarApplyListener implements SeekBar.OnSeekBarChangeListener {
    final SettingDialogs settings;

    SeekBarApplyListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress 0 is skipped, so lightValue keeps its last value of 1 or more.
            if (progress < 1) {
                return;
            }

            settings.lightValue = progress;
            settings.scheduleDismiss();
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // With a non-Activity context, the recorded value is neither saved nor applied.
        if (settings.context instanceof Activity) {
            settings.settings.setLightLevel(settings.lightValue);
            SettingDialogs.applyBrightness((Activity) settings.context, settings.settings);
            settings.scheduleDismiss();
        }

    }
}
