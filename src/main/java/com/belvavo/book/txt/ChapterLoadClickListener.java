/*
 * Click handler for the chapter panel's action button; it starts a chapter scan through
 * startLoading.
 */
package com.belvavo.book.txt;

import android.view.View;

class ChapterLoadClickListener implements View.OnClickListener {
	final ChapterPanel owner;

	ChapterLoadClickListener(ChapterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startLoading();
	}
}
