/*
 * On the dialog's confirm button, passes the activity's selected index to doOpenFile with -1 as
 * the first argument.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;
	
	DeleteConfirmListener(SearchActivity a) {
		activity = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.doOpenFile(-1, activity.selectedIndex);
	}
}
