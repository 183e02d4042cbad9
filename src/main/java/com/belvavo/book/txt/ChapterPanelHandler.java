/*
 * Runs ChapterPanel's steps on the handler's thread. what 0 dismisses the progress dialog and
 * clears the field so a later startLoading can begin a new scan, then refreshes the list. what 1
 * starts a scan.
 */
package com.belvavo.book.txt;

import android.os.Handler;
import android.os.Message;

class ChapterPanelHandler extends Handler {
	final ChapterPanel owner;

	ChapterPanelHandler(ChapterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				if (owner.progressDialog != null) {
					if (owner.progressDialog.isShowing()) {
						owner.progressDialog.dismiss();
					}
					owner.progressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			owner.refresh();
			break;
		case 1:
			owner.startLoading();
			break;
		default:
			break;
		}
	}
}
