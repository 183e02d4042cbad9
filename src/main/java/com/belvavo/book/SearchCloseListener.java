/*
 * Finishes the search activity when the bound view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchCloseListener(SearchActivity a) {
		activity = a;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
