/*
 * Opens a book's properties on long press, but only while a network connection exists and the
 * position lies inside the controller's book list.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

import com.ixleria.tools.util.NetworkUtils;

class ReaderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookshelfController reader;
	
	ReaderItemLongClickListener(BookshelfController c) {
		reader = c;
	}
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (NetworkUtils.isConnected(reader.activity) && position < reader.bookList.size()) {
			reader.showBookProperties(position);
		}

		// Returns true even when nothing is shown, so the long press is always consumed.
		return true;
	}

}
