/*
 * Opens the tapped search result by handing its row position to doOpenFile with -1 as the first
 * argument.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class SearchItemOpenListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	
	SearchItemOpenListener(SearchActivity a) {
		activity = a;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.doOpenFile(-1, position);
	}
}
