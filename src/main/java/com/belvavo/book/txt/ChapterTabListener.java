/*
 * Click handler for the chapter radio button; it asks IndexActivity to show tab 1, the chapter
 * page.
 */
package com.belvavo.book.txt;

import android.view.View;

class ChapterTabListener implements View.OnClickListener {
	final IndexActivity owner;

	ChapterTabListener(IndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		IndexActivity.switchTab(owner, 1);
	}
}
