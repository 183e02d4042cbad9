/*
 * Runs AudioPlayer's timed work on the thread that created it: message 0 is a self-rescheduling
 * 200 ms progress tick that refreshState starts or cancels, and message 1 calls refreshState.
 */
package com.belvavo.book.audio;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
	final AudioPlayer plr;

	PlayerHandler(AudioPlayer plr) {
		super();
		this.plr = plr;
	}

	// message 0 refreshes the progress periodically, message 1 refreshes the play state
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Clearing queued ticks first keeps a single tick loop, even if refreshState also
			// queued one.
			this.plr.handler.removeMessages(0);
			if (this.plr.listener != null) {
				this.plr.listener.onProgressUpdate();
			}
			this.plr.handler.sendEmptyMessageDelayed(0, 200);
			break;
		case 1:
			this.plr.refreshState();
			break;
		}
	}
};
