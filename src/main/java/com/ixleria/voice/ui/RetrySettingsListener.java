/*
 * Settings button handler for the recheck dialog; like the need-set handler it opens system
 * text-to-speech settings through the checker.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class RetrySettingsListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;

	RetrySettingsListener(TtsSetupChecker owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openTtsSettings(context);
	}

}
