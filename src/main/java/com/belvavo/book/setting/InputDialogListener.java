/*
 * Handles the find dialog's button and keeps the last direction and query in SettingDialogs
 * fields, so they remain there after the dialog closes.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

/**
 * Copies the direction and text from the find dialog before calling onFindRequested.
 */
class InputDialogListener implements DialogInterface.OnClickListener {
    final SettingDialogs settings;

    InputDialogListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(DialogInterface dialog, int which) {
        settings.findForward = settings.findPosCheck.isChecked();
        settings.findText = settings.findEdit.getText().toString();
        // Without a listener, the direction and text are still recorded but no search is started.
        if (settings.listener != null) {
            settings.listener.onFindRequested(settings.findForward, settings.findText);
        }

    }
}
