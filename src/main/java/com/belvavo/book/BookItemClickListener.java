/*
 * Forwards a tap on a shelf row to the controller, which opens the book at that row's position.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class BookItemClickListener implements AdapterView.OnItemClickListener {
	final BookshelfController shelf;
	BookItemClickListener(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		shelf.openBookAt(position);
	}
}
