/*
 * Routes a choice from a two-item list dialog. Index 0 opens the shake strength dialog, index 1
 * opens the font size dialog, and any other index does nothing.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class ChoiceDispatchListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    ChoiceDispatchListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            settings.showShakeStrengthDialog();
        } else if (which == 1) {
            settings.showFontSizeDialog();
        }

    }
}
