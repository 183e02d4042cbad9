/*
 * Click handler for the notes radio button; it asks IndexActivity to show tab 2, the notes page.
 */
package com.belvavo.book.txt;

import android.view.View;

class NoteTabListener implements View.OnClickListener {
	final IndexActivity owner;

	NoteTabListener(IndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		IndexActivity.switchTab(owner, 2);
	}
}
