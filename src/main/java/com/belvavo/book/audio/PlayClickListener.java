/*
 * Bound to the play button in AudioActivity.onCreate; the branch follows the application's playing
 * state, and the icon is set elsewhere, by PlayerStateListener and updatePlayback.
 */
package com.belvavo.book.audio;

import android.view.View;

/**
 * Play button: when playing calls stopPlayback(false), otherwise startPlayback.
 */
class PlayClickListener implements View.OnClickListener {
	final AudioActivity activity;

	PlayClickListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.app.isPlaying()) {
			this.activity.app.stopPlayback(false);
		} else {
			this.activity.app.startPlayback();
		}
	}
}
