/*
 * Click handler for the bookmarks radio button; it asks IndexActivity to show tab 0, the bookmarks
 * page.
 */
package com.belvavo.book.txt;

import android.view.View;

class BookmarksTabListener implements View.OnClickListener {
	final IndexActivity owner;

	BookmarksTabListener(IndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		IndexActivity.switchTab(owner, 0);
	}
}
