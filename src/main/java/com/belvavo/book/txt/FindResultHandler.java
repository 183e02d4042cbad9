/*
 * Handles the reader's find result: on message 4 it closes and drops any loading dialog, reports a
 * miss for the keyword when arg1 is -1, and hides the loading indicator.
 */
package com.belvavo.book.txt;

import android.os.Handler;
import android.os.Message;

import com.ixleria.tools.ui.DialogBuilder;
import com.belvavo.book.R;

class FindResultHandler extends Handler {
	final TxtReader owner;

	FindResultHandler(TxtReader r) {
		owner = r;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// Errors while dismissing are only printed, so the result is still reported and the
			// indicator still hidden.
			try {
				if (owner.loadingDialog != null) {
					if (owner.loadingDialog.isShowing())
						owner.loadingDialog.dismiss();
					owner.loadingDialog = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			int pageIdx = msg.arg1;
			String keyword = (String) msg.obj;
			// Only arg1 -1 shows the failure dialog; -2 and any other value just hide the
			// indicator.
			if (pageIdx != -2) {
				if (pageIdx == -1) { // lookup failed
					DialogBuilder dlg = new DialogBuilder(owner.activity);
					dlg.setTitle(R.string.ltools_info);

					dlg.setMessage(owner.activity
							.getString(R.string.read_find_failed) + " \""
							+ keyword + "\"");
					dlg.setPositiveButton(android.R.string.cancel, null);
					dlg.show();
				}
			}
			owner.setLoadingVisible(false);
			break;
		}
	}
}
