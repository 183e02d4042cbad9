package com.ixleria.explorer;

import android.content.DialogInterface;

class PasteConfirmListener implements DialogInterface.OnClickListener {
	final FileBrowser browser;
	PasteConfirmListener(FileBrowser browser) {
		this.browser = browser;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.showProgress();
		// Operation 3 is the one CancelOperationListener maps to cancelCopy and a listing
		// refresh.
		browser.operation = 3;
		// The worker is set before start so that a cancel can join it.
		browser.worker = browser.new OperationThread();
		browser.worker.start();
	}
}
