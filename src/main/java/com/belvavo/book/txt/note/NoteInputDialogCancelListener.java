/*
 * Dialog button handler that closes NoteInputActivity through finish, whichever dialog or button
 * index triggered it.
 */
package com.belvavo.book.txt.note;

import android.content.DialogInterface;

class NoteInputDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final NoteInputActivity activity;

	NoteInputDialogCancelListener(NoteInputActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}

}
