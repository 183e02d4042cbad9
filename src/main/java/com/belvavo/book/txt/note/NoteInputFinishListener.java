/*
 * Forwards any click on its view to NoteInputActivity.finish, closing the activity without saving
 * anything here.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteInputFinishListener implements View.OnClickListener {
	final NoteInputActivity activity;

	NoteInputFinishListener(NoteInputActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
