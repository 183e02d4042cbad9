/*
 * Opens the shake options dialog through the activity's SettingDialogs on each tap.
 */
package com.belvavo.book.setting;

import android.view.View;

class ShakeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ShakeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dialogs.showShakeDialog();
	}
}
