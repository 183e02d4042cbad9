/*
 * Delete button handler of a record's item dialog; it removes the record at the index the activity
 * saved when the dialog was opened.
 */
package com.belvavo.book.record;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	DeleteClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.confirmDelete(activity.selectedIndex); // delete this record
	}
}
