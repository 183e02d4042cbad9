/*
 * Starts the recorder on the bookshelf controller when the bound view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class ReaderOptionClickListener implements View.OnClickListener {
	final BookshelfController reader;
	
	ReaderOptionClickListener(BookshelfController c) {
		reader = c;
	}
	public void onClick(View v) {
		reader.startRecorder();
	}
}
