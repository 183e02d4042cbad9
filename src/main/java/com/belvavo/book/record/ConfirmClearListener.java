/*
 * OK handler of the clear confirmation dialog; it hands the activity's delete routine the special
 * index that empties the store and rewrites the file.
 */
package com.belvavo.book.record;

import android.content.DialogInterface;

class ConfirmClearListener implements
		android.content.DialogInterface.OnClickListener {
	final RecordActivity activity;

	ConfirmClearListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.confirmDelete(-1); // -1 clears all records
	}
}
