/*
 * Settings button handler for the set-engine dialog: a ticked hide box first disables future
 * recommendation prompts, then the settings object shows the engine menu.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class SettingsCheckedListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;
	
	SettingsCheckedListener(TtsSetupChecker owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.hideCheckBox != null && owner.hideCheckBox.isChecked())
			owner.settings.getSettings().setShowRecommend(false);
		owner.settings.showEngineMenu(context);
	}
}
