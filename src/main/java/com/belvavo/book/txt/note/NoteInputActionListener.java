/*
 * Forwards any click on the view it is attached to, whichever view that is, to
 * NoteInputActivity.copyInput.
 */
package com.belvavo.book.txt.note;

import android.view.View;

class NoteInputActionListener implements View.OnClickListener {
	final NoteInputActivity activity;

	NoteInputActionListener(NoteInputActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.copyInput();
	}

}
