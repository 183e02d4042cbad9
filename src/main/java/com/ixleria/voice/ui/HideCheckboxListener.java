/*
 * Cancel handler for the install dialog: a ticked hide box turns off future recommendation
 * prompts, and with no box (null) nothing happens.
 */
package com.ixleria.voice.ui;

import android.content.DialogInterface;

class HideCheckboxListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;

	HideCheckboxListener(TtsSetupChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,  int which) {
		if (owner.hideCheckBox != null && owner.hideCheckBox.isChecked())
			owner.settings.getSettings().setShowRecommend(false);
	}
}
