/*
 * Receives playback callbacks from the application's text player and mirrors them into the owner's
 * voice panel, book view and engine hint. TxtReader's constructor registers it and onDestroy
 * removes it.
 */
package com.belvavo.book.txt;

import android.view.View;

import com.ixleria.voice.ui.TtsSettings;
import com.belvavo.book.ReaderApplication;

class ReaderEventHandler implements ReaderApplication.ControlCallback {

	final TxtReader owner;

	ReaderEventHandler(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public void onPlayChanged(boolean speak) {
		owner.voicePanel.updatePlayButton(speak);
		owner.bookView.setSpeaking(speak);
	}

	@Override
	public void onSkip(boolean skipping) {
		owner.voicePanel.updateWait(skipping);
	}

	@Override
	public void onModeChanged(int mode) {
		// The flag must come first, because refreshVoicePanel reads voiceBarShown to decide
		// whether the forward and backward buttons are enabled.
		owner.refreshVoiceFlag();
		owner.refreshVoicePanel();
		// The hint, when present, is shown only with engine mode 2.
		if (owner.hintView == null) {
			return;
		}
		if (TtsSettings.getInstance(owner.activity).getEngineMode() != 2) {
			owner.hintView.setVisibility(View.GONE);
		} else {
			owner.hintView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onSpeakChanged(boolean playing, boolean force) {
		// Ignores both arguments and always reports false.
		return false;
	}

}
