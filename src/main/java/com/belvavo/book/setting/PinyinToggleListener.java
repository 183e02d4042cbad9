/*
 * Handles a choice in the pinyin dialog. Choice 1 turns pinyin display on and every other choice,
 * including 0, turns it off. The settings listener is then notified if present.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class PinyinToggleListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    PinyinToggleListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            settings.settings.setShowPinyin(true);
        } else {
            settings.settings.setShowPinyin(false);
        }

        if (settings.listener != null) {
            settings.listener.onPinyinChanged();
        }

    }
}
