/*
 * Handles a choice in the help-main dialog. Choice 0 stores true in the application's format info
 * and any other choice stores false. The settings listener is then notified if one is set.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

import com.belvavo.book.ReaderApplication;

class HelpMainToggleListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    HelpMainToggleListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ReaderApplication.getInstance().getFormatInfo().setHelpMain(true);
        } else {
            ReaderApplication.getInstance().getFormatInfo().setHelpMain(false);
        }

        if (settings.listener != null) {
            settings.listener.onHelpMainChanged();
        }

    }
}
