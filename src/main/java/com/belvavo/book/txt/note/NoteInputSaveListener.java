/*
 * Forwards any click on its view to NoteInputActivity.saveInput, ignoring which view was clicked.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteInputSaveListener implements View.OnClickListener {
	final NoteInputActivity activity;

	NoteInputSaveListener(NoteInputActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.saveInput();
	}

}
