/*
 * Opens the auto-stop choice list through the activity's SettingDialogs on each tap, so that field
 * must already be set.
 */
package com.belvavo.book.setting;

import android.view.View;

class AutoStopClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoStopClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dialogs.showAutoStopDialog();
	}
}
