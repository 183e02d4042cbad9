/*
 * Button handler that opens the unit dialog through the activity's shared SettingDialogs instance
 * on each click.
 */
package com.belvavo.book.setting;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final SettingActivity activity;

    HelpClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(View view) {
        activity.dialogs.showUnitDialog();
    }
}
