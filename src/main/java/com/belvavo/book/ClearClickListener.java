/*
 * Handles the clear button of the properties dialog by asking the controller to show the clear
 * confirmation.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {
	final BookshelfController shelf;
	ClearClickListener(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		shelf.confirmClear();
	}
}
