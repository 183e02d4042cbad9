/*
 * Closes the FAQ activity it was given when the bound view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class FaqCloseListener implements View.OnClickListener {
	final FAQActivity activity;

	FaqCloseListener(FAQActivity a) {
		activity = a;
	}

	public void onClick(final View v) {
		activity.finish();
	}
}
