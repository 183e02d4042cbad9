/*
 * Stores the tapped list position through setWakeMode and, when a SettingListener is registered,
 * reports the change through onWakeChanged.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class WakeClickListener implements DialogInterface.OnClickListener {
	final SettingDialogs dialogs;

	WakeClickListener(SettingDialogs dialogs2) {
		this.dialogs = dialogs2;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.dialogs.settings.setWakeMode(i);

		if (this.dialogs.listener != null) {
			this.dialogs.listener.onWakeChanged();
		}
	}
}
