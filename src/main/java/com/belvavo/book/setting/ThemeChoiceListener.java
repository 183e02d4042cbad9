/*
 * Handles a choice in the theme list. Item 0 stores the theme name "default" and any other item
 * stores its label from the items array given at construction. The settings listener is then
 * notified if present.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

import com.belvavo.book.ReaderApplication;

class ThemeChoiceListener implements DialogInterface.OnClickListener {
    final String[] items;
    final SettingDialogs settings;

    ThemeChoiceListener(SettingDialogs dialogs, String[] choices) {
        settings = dialogs;
        items = choices;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ReaderApplication.getInstance().getFormatInfo().setTheme("default");
        } else {
            // which must be a valid index into items. The array is held by reference, so later
            // changes to it are seen here.
            ReaderApplication.getInstance().getFormatInfo().setTheme(items[which]);
        }

        if (settings.listener != null) {
            settings.listener.onThemeChanged();
        }

    }
}
