/*
 * When the data check reports installation done, clears the shared settings' checking flag and
 * then closes the activity.
 */
package com.ixleria.voice.ui;

import com.ixleria.voice.speech.DataChecker.CheckCallback;

class CheckFinishCallback implements CheckCallback {
	final CheckActivity activity;
	
	CheckFinishCallback(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInstallDone() {
        TtsSettings.getInstance(activity.getApplicationContext()).setChecking(false);
        activity.finish();
	}
	
}
