/*
 * Forwards any click on its view to NoteInputActivity.shareInput; despite the class name, nothing
 * is cleared here.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteInputClearListener implements View.OnClickListener {
	final NoteInputActivity activity;

	NoteInputClearListener(NoteInputActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.shareInput();
	}

}
