/*
 * Cancels the running file operation when its view is clicked, waits for the worker thread to end,
 * and refreshes the listing if the operation could have changed it.
 */
package com.ixleria.explorer;

import android.view.View;

class CancelOperationListener implements View.OnClickListener {
	final FileBrowser browser;
	CancelOperationListener(FileBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(View v) {
		// The browser-specific abort runs first so a blocking copy returns. The flag then makes
		// the item loops in LocalDiskBrowser stop after their current item.
		browser.onCancelDownload();
		browser.cancelled = true;

		try {
			if (browser.worker != null) {
				// Blocks the clicking thread until the worker exits, so the refresh below sees the
				// final state of the disk.
				browser.worker.join();
				browser.worker = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		browser.hideProgress();
		// operations that may have changed the listing
		if (browser.operation == 3
				|| browser.operation == 1
				|| browser.operation == 2
				|| browser.operation == 7
				|| browser.operation == 8) {
			browser.refresh();
		}

		browser.operation = 0;
	}

}
