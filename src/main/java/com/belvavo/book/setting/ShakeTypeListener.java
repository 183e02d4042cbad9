/*
 * Stores the picked list position as the shake type preference, so the items must stay in the
 * stored-value order. The settings listener is told afterwards when present.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class ShakeTypeListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    ShakeTypeListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        settings.settings.setShakeType(which);
        if (settings.listener != null) {
            settings.listener.onShakeTypeChanged();
        }

    }
}
