/*
 * Turns voice-bar button presses into reader actions. Backward and forward move the engine and
 * then resume playback if the page has text. Prev and next turn pages with forRequest true, so
 * onResume can resume playback. Play ensures playback is running, and pause stops it immediately.
 */
package com.belvavo.book.txt;

import com.ixleria.voice.ui.PlayerBarView;
import com.belvavo.book.support.BookPaths;

class VoicePanelHandler implements PlayerBarView.PlayerBarListener {

	final TxtReader owner;

	VoicePanelHandler(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public void onBackward() {
		if (owner.formatEngine != null) {
			owner.formatEngine.backward();
		}

		owner.checkPlayback();
	}

	@Override
	public void onForward() {
		if (owner.formatEngine != null) {
			owner.formatEngine.forward();
		}

		owner.checkPlayback();
	}

	@Override
	public void onPrev() {
		owner.scrollUp(true, true);
	}

	@Override
	public void onNext() {
		owner.scrollDown(true, true);
	}

	@Override
	public void onPlay() {
		owner.ensurePlayService();
	}

	@Override
	public void onClose() {
		// With accessibility on, close opens the menu; otherwise it stops playback, expands the
		// bar and resets the play button.
		if (BookPaths.isAccessibilityEnabled(owner.activity)) {
			owner.onMenuPressed();
		} else {
			onPause();
			owner.voicePanel.expand();
			owner.voicePanel.updatePlayButton(false);
		}
	}

	@Override
	public void onPause() {
		owner.app.stopPlaybackNow();
	}

	@Override
	public void onSetting() {
		owner.onMenuPressed();
	}

}
