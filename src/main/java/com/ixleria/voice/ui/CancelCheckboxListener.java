/*
 * Cancel handler for the set-engine dialog: if the owner's hide box exists and is ticked,
 * recommendation prompts are turned off in the saved settings.
 */
package com.ixleria.voice.ui;

import android.content.DialogInterface;

class CancelCheckboxListener implements
		DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	
	CancelCheckboxListener(TtsSetupChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.hideCheckBox != null && owner.hideCheckBox.isChecked())
			owner.settings.getSettings().setShowRecommend(false);
	}
}
