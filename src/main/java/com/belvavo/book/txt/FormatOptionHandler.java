/*
 * Relays the format panel's setting changes to the owner's format engine as setParams calls with a
 * null value and a true flag, skipping the call while no engine is set.
 */
package com.belvavo.book.txt;

import com.ixleria.format.FormatSettingsDialog;

class FormatOptionHandler implements FormatSettingsDialog.SettingsListener {

	final TxtReader owner;

	FormatOptionHandler(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public void onCharsetChanged() {
		if (owner.formatEngine != null) {
			owner.formatEngine.setParams("charset", null,
					true);
		}
	}

	@Override
	public void onFontSizeChanged() {
		if (owner.formatEngine != null) {
			owner.formatEngine.setParams("font_size", null,
					true);
		}
	}

	@Override
	public void onBackgroundChanged() {
		if (owner.formatEngine != null) {
			owner.formatEngine.setParams("style", null, true);
		}

		// Runs even without an engine, so the voice panel's mask is refreshed for the new
		// background style in every case.
		owner.refreshVoiceMenu();
	}

}
