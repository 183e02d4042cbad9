/*
 * Handles OK in the rename dialog: the path fixed when the dialog was built and the typed name go
 * to the navigator's onMessage, then the folder reloads.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

//重命名。
class RenameConfirmListener implements DialogInterface.OnClickListener {

	private final ExActivity activity;
	private final String path;

	RenameConfirmListener(ExActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.navigator.onMessage(path, activity.renameEdit.getText().toString());
		activity.navigator.refresh();
	}
}
