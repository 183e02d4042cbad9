/*
 * On confirmation, clears the book cache through BookPaths, then reloads the shelf list so the
 * view matches what remains.
 */
package com.belvavo.book;

import android.content.DialogInterface;

import com.belvavo.book.support.BookPaths;

class ClearConfirmListener implements DialogInterface.OnClickListener {
	final BookshelfController shelf;
	ClearConfirmListener(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BookPaths.clearBookCache();
		shelf.refreshList();
	}
}
