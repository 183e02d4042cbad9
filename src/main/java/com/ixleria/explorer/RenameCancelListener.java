/*
 * Handles cancel in the rename dialog by hiding the soft keyboard that was opened for renameEdit.
 */
package com.ixleria.explorer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

//取消重命名，收起输入法。
class RenameCancelListener implements DialogInterface.OnClickListener {

	private final ExActivity activity;

	RenameCancelListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard however it was shown; the field's window token names the
		// window.
		imm.hideSoftInputFromWindow(activity.renameEdit.getWindowToken(), 0);
	}
}
