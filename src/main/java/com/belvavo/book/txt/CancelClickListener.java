/*
 * Dialog button callback that makes the reader's format panel dismiss its dialog; the pressed
 * button is ignored.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final TxtReader owner;

	CancelClickListener(TxtReader r) {
		owner = r;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.formatPanel.dismissDialog();
	}
}
