/*
 * Closes the record screen when its return button is clicked, by finishing the activity it holds.
 */
package com.belvavo.book.record;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RecordActivity activity;

	BackClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
