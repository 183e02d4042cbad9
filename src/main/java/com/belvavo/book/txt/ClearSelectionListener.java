/*
 * Dialog button handler that calls applyBookmarkAction on the owning BookmarksController with the
 * fixed index -1.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
	final BookmarksController owner;

	ClearSelectionListener(BookmarksController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.applyBookmarkAction(-1);
	}
}
