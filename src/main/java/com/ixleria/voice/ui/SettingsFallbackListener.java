/*
 * Settings button handler for the unsupported-language dialog; it shows the engine menu directly,
 * with no hide box to check.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class SettingsFallbackListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;
	
	SettingsFallbackListener(TtsSetupChecker owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.settings.showEngineMenu(context);
	}
	
}
