/*
 * Confirm callback of the note dialog: reads the typed text and the rating bar from the BookView
 * and passes both to saveNote.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class NoteSaveClickListener implements DialogInterface.OnClickListener {
	final BookView bookView;

	NoteSaveClickListener(BookView v) {
		this.bookView = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String desc = bookView.noteInput.getText().toString();
		bookView.saveNote(desc, bookView.noteRating.getRating());
	}
}
