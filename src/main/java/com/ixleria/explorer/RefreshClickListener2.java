/*
 * Reloads the current listing on every click of the attached view.
 */
package com.ixleria.explorer;

import android.view.View;

//刷新列表
class RefreshClickListener2 implements View.OnClickListener {

	private final ExActivity activity;

	RefreshClickListener2(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.reloadListing(null, false);
	}
}
