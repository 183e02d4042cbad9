/*
 * Long-press handler for the note list. It shows NotePanel's note menu and returns true, so the
 * press counts as consumed.
 */
package com.belvavo.book.txt;

import android.view.View;
import android.widget.AdapterView;

class NoteLongClickListener implements AdapterView.OnItemLongClickListener {
	final NotePanel owner;

	NoteLongClickListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.showNoteMenu(position);
		return true;
	}
}
