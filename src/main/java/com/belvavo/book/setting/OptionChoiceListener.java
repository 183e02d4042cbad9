/*
 * Stores the chosen list index directly as the auto-stop preference, so the item order fixes the
 * stored values. It then notifies the settings listener if one is set.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class OptionChoiceListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    OptionChoiceListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        settings.settings.setAutoStop(which);
        if (settings.listener != null) {
            settings.listener.onAutoStopChanged();
        }

    }
}
