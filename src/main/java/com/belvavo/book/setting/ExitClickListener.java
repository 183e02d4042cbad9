/*
 * Button handler that asks the settings activity to show its version dialog on every click.
 */
package com.belvavo.book.setting;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ExitClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(View view) {
        activity.showVersionDialog();
    }
}
