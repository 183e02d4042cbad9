/*
 * Delete button handler of the note menu dialog; it removes the note at selectedIndex, set by
 * showNoteMenu, through onNoteDeleted.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class NoteDeleteListener implements DialogInterface.OnClickListener {
	final NotePanel owner;

	NoteDeleteListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onNoteDeleted(owner.selectedIndex);
	}
}
