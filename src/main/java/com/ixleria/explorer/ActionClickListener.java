/*
 * Shows the activity's main menu on every click of the attached view.
 */
package com.ixleria.explorer;

import android.view.View;

//显示主菜单。
class ActionClickListener implements View.OnClickListener {

	private final ExActivity activity;

	ActionClickListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showMainMenu();
	}
}
