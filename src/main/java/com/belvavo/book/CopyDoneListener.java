/*
 * Shows the copy-succeeded toast on the search activity once the explorer callback reports back.
 */
package com.belvavo.book;

import android.widget.Toast;

import com.ixleria.explorer.ExplorerEvents;

class CopyDoneListener implements ExplorerEvents.Callback {
	final SearchActivity activity;
	
	CopyDoneListener(SearchActivity a) {
		activity = a;
	}
	
	public void onAuthResult(boolean success) {
		Toast.makeText(activity, activity.getString(R.string.search_copy_ok), Toast.LENGTH_LONG).show();
	}
}
