/*
 * Button handler that asks the settings activity to show its clear-confirmation dialog instead of
 * clearing anything itself.
 */
package com.belvavo.book.setting;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ReloadClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(View view) {
        activity.showClearConfirmDialog();
    }
}
