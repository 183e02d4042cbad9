/*
 * At the end of playback, rewinds to 0 and schedules a state refresh 200 ms later; since nothing
 * is playing, 0 becomes the resume position.
 */
package com.belvavo.book.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer plr;

	CompletionListener(AudioPlayer plr) {
		this.plr = plr;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.plr.seekTo(0);
		this.plr.handler.sendEmptyMessageDelayed(1, 200);
	}
};
