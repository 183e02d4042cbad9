/*
 * Dialog button callback that removes the note at the controller's currentPos (the row last
 * long-pressed), then saves and reloads the list.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class BookmarkDeleteListener implements DialogInterface.OnClickListener {
	final BookmarksController owner;

	BookmarkDeleteListener(BookmarksController os) {
		owner = os;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.applyBookmarkAction(owner.currentPos);
	}
}
