/*
 * On each tap, calls showEngineMenu on the shared TtsSettings instance for this activity.
 */
package com.belvavo.book.setting;

import android.view.View;

import com.ixleria.voice.ui.TtsSettings;

class TtsClickListener implements View.OnClickListener {
	final SettingActivity activity;

	TtsClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		TtsSettings.getInstance(this.activity).showEngineMenu(this.activity);
	}
}
