/*
 * Button handler that passes the settings activity to BookPaths.showMyApps on each click and holds
 * no other state.
 */
package com.belvavo.book.setting;

import android.view.View;

import com.belvavo.book.support.BookPaths;

class ShareClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ShareClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(View view) {
        BookPaths.showMyApps(activity);
    }
}
