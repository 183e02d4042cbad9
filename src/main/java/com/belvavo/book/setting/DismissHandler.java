/*
 * Dismisses the brightness dialog when a message with code 1 arrives, which
 * SettingDialogs.scheduleDismiss posts five seconds ahead. Any other code is ignored.
 */
package com.belvavo.book.setting;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final SettingDialogs dialogs;

	DismissHandler(SettingDialogs settingDialogs) {
		this.dialogs = settingDialogs;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			this.dialogs.dismissLightDialog();
			break;
		}
	}
}
