/*
 * Forwards any click on its view to NoteEditActivity.saveNote, ignoring which view was clicked.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteEditSaveListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteEditSaveListener(NoteEditActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.saveNote();
	}

}
