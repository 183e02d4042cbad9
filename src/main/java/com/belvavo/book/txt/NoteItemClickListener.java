/*
 * Item click handler for the note list; it opens the note editor for the clicked position through
 * NotePanel.openNoteEditor.
 */
package com.belvavo.book.txt;

import android.view.View;
import android.widget.AdapterView;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final NotePanel owner;

	NoteItemClickListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.openNoteEditor(position);
	}
}
