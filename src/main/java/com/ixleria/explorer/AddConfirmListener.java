/*
 * Handles OK in the new-folder dialog: the navigator makes a folder named by addEdit's text, then
 * refreshes so the listing shows it.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

//新建文件夹。
class AddConfirmListener implements DialogInterface.OnClickListener {

	private final ExActivity activity;

	AddConfirmListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.navigator.onSelected(activity.addEdit.getText().toString());
		activity.navigator.refresh();
	}
}
