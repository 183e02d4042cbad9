/*
 * Drives the seek bar in the font size dialog: dragging updates the preview text and restarts the
 * auto-dismiss timer, and releasing commits the size.
 */
package com.ixleria.format;

import android.util.Log;
import android.widget.SeekBar;

class FontSizeSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final FormatSettingsDialog owner;

    FontSizeSeekListener(FormatSettingsDialog formatsettingsdialog)
    {
        owner = formatsettingsdialog;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (owner.debug)
            Log.i("FormatSetting", (new StringBuilder()).append("font change:").append(progress).toString());
        // Maps progress 0–100 linearly onto the min–max range with integer math, e.g. min 12, max
        // 32, progress 50 gives 12 + 20*50/100 = 22; progress 0 and changes made in code leave
        // fontSize as it was.
        if (fromUser && progress >= 1)
        {
            owner.fontSize = owner.minFontSize + (owner.maxFontSize - owner.minFontSize) * progress / 100;
            owner.fontSizeText.setText((new StringBuilder()).append(owner.context.getString(ResourceIds.StringRes.lformat_font_size)).append(owner.fontSize).toString());
            owner.scheduleAutoDismiss();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
        if (owner.debug)
            Log.i("FormatSetting", "start...");
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if (owner.debug)
            Log.i("FormatSetting", "stop...");
        // The size is saved and the listener told only on release, not on each step of the drag.
        owner.changeFontSize(owner.fontSize);
        owner.scheduleAutoDismiss();
    }
}
