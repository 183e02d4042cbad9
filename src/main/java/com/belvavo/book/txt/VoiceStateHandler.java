/*
 * Result callback of the openReader call in setBook. It refreshes the voice icon only when
 * isCreated is true, then shows the help or widget prompt in either case.
 */
package com.belvavo.book.txt;

import com.ixleria.voice.ui.InstallTools;

class VoiceStateHandler implements InstallTools.InstallCallback {

	final TxtReader owner;

	VoiceStateHandler(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(final boolean isCreated) {
		if (isCreated) {
			owner.updateVoiceIcon();
		}
		owner.showHelpOrWidget();
	}

}
