/*
 * Dialog button handler that closes NoteEditActivity through finish, whichever dialog or button
 * index triggered it.
 */
package com.belvavo.book.txt.note;

import android.content.DialogInterface;

class NoteEditDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final NoteEditActivity activity;

	NoteEditDialogCancelListener(NoteEditActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}

}
