/*
 * Settings button handler; it builds the same menu dialog as the MENU key and stores it in
 * menuDialog so MenuListener can dismiss it.
 */
package com.belvavo.book.audio;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final AudioActivity activity;

	SettingClickListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.menuDialog = this.activity.menu.createDialog(this.activity
				.createMenuView());
	}
}
