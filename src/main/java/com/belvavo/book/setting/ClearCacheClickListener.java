/*
 * Button handler that builds a new FontScaleDialog for the settings activity on each click and
 * shows its font dialog.
 */
package com.belvavo.book.setting;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(View view) {
        (new FontScaleDialog(activity)).showFontDialog();
    }
}
