/*
 * Backward button handler; it hands the click to the application's previous(true) and does nothing
 * else.
 */
package com.belvavo.book.audio;

import android.view.View;

class BackwardClickListener implements View.OnClickListener {
	final AudioActivity activity;

	BackwardClickListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.app.previous(true);
	}
}
