/*
 * Pushes AudioPlayer events into AudioActivity's views. onStateChanged swaps the play and pause
 * icons from the application's playing state. onProgressUpdate runs on each 200 ms tick and after
 * preparing, copying duration and position into the seek bar and the time labels.
 */
package com.belvavo.book.audio;

import com.belvavo.book.R;

class PlayerStateListener implements AudioPlayer.PlayerListener {
	final AudioActivity activity;

	PlayerStateListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged() {
		if (this.activity.app.isPlaying()) {
			this.activity.playButton.setImageResource(R.drawable.lvoice_pause);
		} else {
			this.activity.playButton.setImageResource(R.drawable.lvoice_play);
		}
	}

	@Override
	public void onProgressUpdate() {
		int dur = this.activity.player.getDuration();
		int posi = this.activity.player.getCurrentPosition();
		// The max is reset only when the duration differs, e.g. after another file is opened.
		if (this.activity.seekBar.getMax() != dur) {
			this.activity.seekBar.setMax(dur);
		}
		this.activity.seekBar.setProgress(posi);
		this.activity.totalText.setText(AudioActivity.formatTime(dur));
		this.activity.positionText.setText(AudioActivity.formatTime(posi));
	}
}
