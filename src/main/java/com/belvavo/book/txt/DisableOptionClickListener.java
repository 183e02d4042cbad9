/*
 * Dialog button callback that switches the reader's show-widget setting off through
 * setShowWidget(false) on its book info.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class DisableOptionClickListener implements DialogInterface.OnClickListener {
	final TxtReader owner;

	DisableOptionClickListener(TxtReader r) {
		owner = r;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		owner.bookInfo.setShowWidget(false);
	}
}
