/*
 * Saves the chosen list index as the shake strength preference, so the dialog's item order defines
 * the stored values. It then notifies the settings listener if one is set.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class ShakeStrengthListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    ShakeStrengthListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        settings.settings.setShakeStrength(which);
        if (settings.listener != null) {
            settings.listener.onShakeStrengthChanged();
        }

    }
}
