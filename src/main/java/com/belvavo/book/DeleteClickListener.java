/*
 * Handles the delete button of the properties dialog by passing control to the controller's delete
 * check and confirmation.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final BookshelfController shelf;
	DeleteClickListener(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		shelf.deleteBook();
	}
}
