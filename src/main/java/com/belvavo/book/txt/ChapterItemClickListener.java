/*
 * Item click handler for the chapter list; it passes the clicked row position to
 * ChapterPanel.openChapter, which returns that chapter's position.
 */
package com.belvavo.book.txt;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final ChapterPanel owner;

	ChapterItemClickListener(ChapterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.openChapter(position);
	}
}
