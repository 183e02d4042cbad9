/*
 * Reacts to the file searcher: a cancelled search calls doOpenFile with 0 and -1, while a finished
 * search gives a 50 ms vibration and then refreshes the result list.
 */
package com.belvavo.book;

import android.content.Context;
import android.os.Vibrator;

import com.ixleria.explorer.FileSearcher;

class SearchResultListener implements FileSearcher.SearchListener {
	final SearchActivity activity;
	
	SearchResultListener(SearchActivity a) {
		activity = a;
	}
	public void onSearchCancelled() {
		activity.doOpenFile(0, -1);
	}
	public void onSearchFinished() {
		((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
		activity.refreshList();
	}
}
