/*
 * Edit button handler of a record's item dialog; it opens the edit dialog for the record whose
 * index the activity saved.
 */
package com.belvavo.book.record;

import android.content.DialogInterface;

class EditClickListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	EditClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.showEditDialog(); // edit this record
	}
}
