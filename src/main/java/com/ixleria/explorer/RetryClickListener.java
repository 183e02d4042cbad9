/*
 * Overwrite button of the overwrite prompt: starts the download again to the same local path.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

//覆盖并下载文件。
class RetryClickListener implements android.content.DialogInterface.OnClickListener {

	private final TransferTask owner;

	RetryClickListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.startDownload();
	}
}
