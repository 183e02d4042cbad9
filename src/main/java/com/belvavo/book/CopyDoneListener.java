package com.belvavo.book;

import android.widget.Toast;

import com.ixleria.explorer.Unzipper;

class CopyDoneListener implements Unzipper.CompleteListener {
	final SearchActivity activity;
	
	CopyDoneListener(SearchActivity a) {
		activity = a;
	}
	
	/**
	 * Shows the copy-ok message whatever the value of success.
	 */
	public void onComplete(boolean success) {
		Toast.makeText(activity, activity.getString(R.string.search_copy_ok), Toast.LENGTH_LONG).show();
	}
}
