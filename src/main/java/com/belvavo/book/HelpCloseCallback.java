package com.belvavo.book;

import com.ixleria.tools.ui.HelpDialog;

/**
 * Reports completion with false when help closes.
 */
class HelpCloseCallback implements HelpDialog.HelpCallback {
	final BookshelfController reader;
	
	HelpCloseCallback(BookshelfController c) {
		reader = c;
	}
	public void onClose() {
		reader.callback.onComplete(false);
	}
}
