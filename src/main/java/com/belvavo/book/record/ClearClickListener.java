/*
 * Button handler of a record's item dialog that does not clear anything itself but passes control
 * to the activity's confirmation dialog.
 */
package com.belvavo.book.record;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	ClearClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.showClearDialog(); // ask before clearing all records
	}
}
