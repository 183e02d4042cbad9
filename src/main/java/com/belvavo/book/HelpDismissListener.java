package com.belvavo.book;

import com.ixleria.tools.ui.HelpPopup;

/**
 * When the shelf's help closes, it is marked as seen, so it does not show again.
 */
class HelpDismissListener implements HelpPopup.HelpCallback {
	final BookshelfController reader;
	
	HelpDismissListener(BookshelfController c) {
		reader = c;
	}
	public void onDismiss() {
		// Clearing this flag keeps the help from showing on later starts.
		reader.callback.setHelpMain(false);
	}
}
