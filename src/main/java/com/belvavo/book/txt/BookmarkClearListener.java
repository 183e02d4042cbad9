/*
 * Dialog button callback that asks its BookmarksController to show the confirmation for clearing
 * bookmarks; the pressed button is ignored.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class BookmarkClearListener implements DialogInterface.OnClickListener {
	final BookmarksController owner;

	BookmarkClearListener(BookmarksController c) {
		owner = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.confirmClearBookmarks();
	}
}
