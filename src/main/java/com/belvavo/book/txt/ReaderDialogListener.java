/*
 * When the help popup is dismissed, sets the reader's setHelpTxtV2 flag to false.
 */
package com.belvavo.book.txt;

import com.ixleria.tools.ui.HelpPopup;

class ReaderDialogListener implements HelpPopup.HelpCallback {
	final TxtReader owner;

	ReaderDialogListener(TxtReader r) {
		owner = r;
	}

	@Override
	public void onDismiss() {
		owner.bookInfo.setHelpTxtV2(false);
	}
}
