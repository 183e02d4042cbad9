/*
 * OK-button handler of NotePanel's clear confirmation; it passes -1 to onNoteDeleted, which takes
 * the clear-all branch and saves.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class NoteClearConfirmListener implements DialogInterface.OnClickListener {
	final NotePanel owner;

	NoteClearConfirmListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onNoteDeleted(-1);
	}
}
