/*
 * Dialog button handler that calls the activity's clearData whatever button index it receives,
 * because which is never checked.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ResetDialogListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.clearData();
    }
}
