/*
 * Cancel button of the progress dialog. It first lets the task stop its transfer through
 * onCancelDownload, then dismisses the dialog.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

//取消进度对话框。
class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	private final TransferTask owner;

	CancelClickListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.onCancelDownload();
		owner.hideProgress();
	}
}
