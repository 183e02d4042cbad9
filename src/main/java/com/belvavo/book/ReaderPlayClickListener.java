/*
 * Pastes from the clipboard through the bookshelf controller when the bound view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class ReaderPlayClickListener implements View.OnClickListener {
	final BookshelfController reader;
	
	ReaderPlayClickListener(BookshelfController c) {
		reader = c;
	}
	public void onClick(View v) {
		reader.pasteFromClipboard();
	}
}
