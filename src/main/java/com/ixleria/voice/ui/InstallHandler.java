/*
 * Delivers install outcomes on the handler's thread: message 1 follows a finished install and
 * message 2 means none was started, while other codes are ignored.
 */
package com.ixleria.voice.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class InstallHandler extends Handler {
	final InstallTools installTools;
	
	InstallHandler(InstallTools installTools) {
		this.installTools = installTools;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent it = new Intent();
		switch (msg.what) {
		case 1:
			// A failure while dismissing is only printed, so listeners and the callback still hear
			// of success; the field is cleared so a later install can show a new dialog.
			try {
				if (installTools.dialog != null) {
					if (installTools.dialog.isShowing())
						installTools.dialog.dismiss();
					installTools.dialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			TtsSettings.getInstance(installTools.context).notifyListenersReady();
			if (InstallTools.debugEnabled)
				Log.d(InstallTools.TAG, "now install ok");
			installTools.onInstallResult(true);
			break;
		case 2:
			if (InstallTools.debugEnabled)
				Log.d(InstallTools.TAG, "without install, return");
			installTools.onInstallResult(false);
			break;
		default:
			break;
		}
	}
}
