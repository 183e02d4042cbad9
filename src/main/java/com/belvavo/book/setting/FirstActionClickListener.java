/*
 * Button handler that closes the settings activity by calling its finishWithResult method on each
 * click.
 */
package com.belvavo.book.setting;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FirstActionClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public void onClick(View view) {
        this.activity.finishWithResult();
    }
}
