/*
 * Long-pressing a bookmark row opens the controller's options dialog for that row; returning true
 * consumes the event so no plain click follows.
 */
package com.belvavo.book.txt;

import android.view.View;
import android.widget.AdapterView;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookmarksController owner;

	BookmarkLongClickListener(BookmarksController os) {
		owner = os;
	}

	@Override
	public boolean onItemLongClick(AdapterView p, View v, int pos, long id) {
		owner.showBookmarkOptions(pos);
		return true;
	}
}
