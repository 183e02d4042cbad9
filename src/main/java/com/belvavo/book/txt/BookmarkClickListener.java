/*
 * Opens a tapped bookmark: the row position indexes the controller's loaded notes, and that note's
 * stored position, narrowed to int, goes to openBookmark.
 */
package com.belvavo.book.txt;

import android.view.View;
import android.widget.AdapterView;

class BookmarkClickListener implements AdapterView.OnItemClickListener {
	final BookmarksController owner;

	BookmarkClickListener(BookmarksController os) {
		owner = os;
	}

	@Override
	public void onItemClick(AdapterView p, View v, int pos, long id) {
		int idx = (int) owner.bookmarks.notes.get(pos).pos;
		owner.openBookmark(idx);
	}
}
