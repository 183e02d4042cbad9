/*
 * Starts the search on the bookshelf controller when the bound view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class ReaderMenuClickListener implements View.OnClickListener {
	final BookshelfController reader;
	
	ReaderMenuClickListener(BookshelfController c) {
		reader = c;
	}
	public void onClick(View v) {
		reader.startSearch();
	}
}
