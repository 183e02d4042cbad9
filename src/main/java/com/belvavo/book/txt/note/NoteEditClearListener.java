/*
 * Forwards any click on its view to NoteEditActivity.shareNote; despite the class name, nothing is
 * cleared here.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteEditClearListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteEditClearListener(NoteEditActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.shareNote();
	}

}
