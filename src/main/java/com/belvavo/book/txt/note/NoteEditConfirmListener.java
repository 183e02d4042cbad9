/*
 * Dialog button handler that calls NoteEditActivity.saveNote for any dialog and any button index
 * it is given.
 */
package com.belvavo.book.txt.note;

import android.content.DialogInterface;

class NoteEditConfirmListener implements android.content.DialogInterface.OnClickListener {
	final NoteEditActivity activity;

	NoteEditConfirmListener(NoteEditActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.saveNote();
	}

}
