/*
 * Clear button handler of the note menu dialog; it does not clear anything itself but opens
 * NotePanel's confirmation dialog.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class NoteClearListener implements DialogInterface.OnClickListener {
	final NotePanel owner;

	NoteClearListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.confirmClear();
	}
}
