/*
 * Open button handler of the note menu; it finishes with the selected note's stored position,
 * narrowed from long to int.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class NoteOpenListener implements DialogInterface.OnClickListener {
	final NotePanel owner;

	NoteOpenListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int pos = (int) owner.notes.notes.get(owner.selectedIndex).pos;
		owner.finishWithPosition(pos);
	}
}
