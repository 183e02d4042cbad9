/*
 * Passes the long-pressed row's position to switchMode and returns true, so the long press is
 * consumed and no click follows.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SearchActivity activity;
	
	SearchItemLongClickListener(SearchActivity a) {
		activity = a;
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.switchMode(position);
		return true;
	}
}
