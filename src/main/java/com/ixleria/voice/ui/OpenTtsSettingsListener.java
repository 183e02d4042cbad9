/*
 * Settings button handler for the need-set dialog; opens system text-to-speech settings, which
 * falls back to an error dialog when unavailable.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class OpenTtsSettingsListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;
	
	OpenTtsSettingsListener(TtsSetupChecker owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openTtsSettings(context);
	}
	
}
