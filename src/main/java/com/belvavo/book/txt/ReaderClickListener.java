/*
 * Passed to the loading progress dialog; a click cancels any running find on the owner's format
 * engine, if an engine is set.
 */
package com.belvavo.book.txt;

import android.view.View;

class ReaderClickListener implements View.OnClickListener {

	final TxtReader owner;

	ReaderClickListener(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.formatEngine != null) {
			owner.formatEngine.cancelFind();
		}
	}

}
