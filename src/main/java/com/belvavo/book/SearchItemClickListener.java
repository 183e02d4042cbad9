/*
 * Passes the tapped row's position to the search activity's switchMode, with no other handling of
 * the click.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	
	SearchItemClickListener(SearchActivity a) {
		activity = a;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.switchMode(position);
	}
}
