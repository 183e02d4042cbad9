/*
 * Settings button handler for the no-network dialog; it asks the shared settings object to show
 * the engine list in the stored context.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/** 打开系统引擎列表 */
class OpenSettingsListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;

	OpenSettingsListener(TtsSetupChecker owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.settings.showEngineList(context);
	}
}
