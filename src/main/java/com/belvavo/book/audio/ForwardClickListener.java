/*
 * Forward button handler; it hands the click to the application's next(true) without touching the
 * player.
 */
package com.belvavo.book.audio;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final AudioActivity activity;

	ForwardClickListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.app.next(true);
	}
}
