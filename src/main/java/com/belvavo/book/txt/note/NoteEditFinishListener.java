/*
 * Forwards any click on its view to NoteEditActivity.finish, closing the activity without saving
 * anything here.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteEditFinishListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteEditFinishListener(NoteEditActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
