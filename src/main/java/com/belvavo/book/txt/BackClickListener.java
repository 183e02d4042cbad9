/*
 * Click handler for the back button of IndexActivity; a click simply finishes that activity.
 */
package com.belvavo.book.txt;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final IndexActivity owner;

	BackClickListener(IndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
