/*
 * Open button of the bookmark options dialog: reads the note at currentPos, set when the dialog
 * was shown, and returns its position via openBookmark.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class BookmarkOpenListener implements DialogInterface.OnClickListener {
	final BookmarksController owner;

	BookmarkOpenListener(BookmarksController v) {
		owner = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int idx = (int) owner.bookmarks.notes.get(owner.currentPos).pos;
		owner.openBookmark(idx);
	}
}
