/*
 * Handles the share button of the properties dialog; the controller shares the book at its
 * selected index.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ShareClickListener implements DialogInterface.OnClickListener {
	final BookshelfController shelf;
	ShareClickListener(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		shelf.shareBook();
	}
}
