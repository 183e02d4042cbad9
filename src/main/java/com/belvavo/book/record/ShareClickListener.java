package com.belvavo.book.record;

import android.content.Intent;
import android.view.View;

import com.belvavo.book.R;

/**
 * Sends the whole record list as text to an app the user picks.
 */
class ShareClickListener implements View.OnClickListener {
	final RecordActivity activity;

	ShareClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The text is built at click time, so it holds the records as they are now.
		share.putExtra(Intent.EXTRA_TEXT, activity.records.exportText(activity));
		// The chooser asks every time, even when the user has a default app for text.
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.record_record)));
	}
}
