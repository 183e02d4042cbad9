/*
 * Dialog button handler that calls NoteInputActivity.saveInput for any dialog and any button index
 * it is given.
 */
package com.belvavo.book.txt.note;

import android.content.DialogInterface;

class NoteInputConfirmListener implements android.content.DialogInterface.OnClickListener {
	final NoteInputActivity activity;

	NoteInputConfirmListener(NoteInputActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.saveInput();
	}

}
