/*
 * Forwards any click on the view it is attached to, whichever view that is, to
 * NoteEditActivity.copyNote.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteEditActionListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteEditActionListener(NoteEditActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.copyNote();
	}

}
