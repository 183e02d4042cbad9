/*
 * Routes a tap on the shelf's open button to the controller, which starts the file explorer.
 */
package com.belvavo.book;

import android.view.View;

class OpenButtonListener implements View.OnClickListener {
	final BookshelfController shelf;
	OpenButtonListener(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onClick(View view) {
		shelf.openExplorer();
	}
}
