/*
 * Shows the bookshelf controller's main menu when the bound view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class ReaderStartClickListener implements View.OnClickListener {
	final BookshelfController reader;
	
	ReaderStartClickListener(BookshelfController c) {
		reader = c;
	}
	public void onClick(View v) {
		reader.showMainMenu();
	}
}
