/*
 * Lets the user scrub: while the thumb is dragged only the position label follows it and the
 * seeking flag is raised, and the player seeks once, on release.
 */
package com.belvavo.book.audio;

import android.util.Log;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioActivity activity;

	SeekBarListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.activity.debug) {
			Log.i("AudioActivity", "onStopTrackingTouch");
		}
		// The flag skips the seek when the touch ended without any user-made progress change.
		if (this.activity.seeking) {
			this.activity.seeking = false;
			this.activity.player.seekTo(seekBar.getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (this.activity.debug) {
			Log.i("AudioActivity", "onStartTrackingTouch");
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// setProgress calls from the progress tick arrive with fromUser false and so never mark a
		// seek.
		if (fromUser) {
			this.activity.seeking = true;
			if (this.activity.positionText != null) {
				this.activity.positionText
						.setText(AudioActivity.formatTime(progress));
			}
		}
		if (this.activity.debug) {
			Log.i("AudioActivity", "onProgressChanged "
					+ progress + ", fromUser " + fromUser);
		}
	}
}
