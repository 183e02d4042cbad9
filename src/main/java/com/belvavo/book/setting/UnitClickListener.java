/*
 * Stores the tapped list position through setUnit, then tells the SettingListener, if one is set,
 * that the unit changed.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class UnitClickListener implements DialogInterface.OnClickListener {
	final SettingDialogs dialogs;

	UnitClickListener(SettingDialogs dialogs2) {
		this.dialogs = dialogs2;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.dialogs.settings.setUnit(i);

		if (this.dialogs.listener != null) {
			this.dialogs.listener.onUnitChanged();
		}
	}
}
