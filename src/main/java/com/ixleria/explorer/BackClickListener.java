/*
 * Hands every click of the attached view to the activity's back handling.
 */
package com.ixleria.explorer;

import android.view.View;

//返回上级菜单
class BackClickListener implements View.OnClickListener {

	private final ExActivity activity;

	BackClickListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.handleBack();
	}
}
