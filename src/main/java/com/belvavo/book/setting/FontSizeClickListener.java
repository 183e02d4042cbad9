/*
 * Applies the scale at the tapped list index in fontScales. The dialog's labels share that order,
 * so both hold four entries.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class FontSizeClickListener implements DialogInterface.OnClickListener {
	final FontScaleDialog fontDialog;

	FontSizeClickListener(FontScaleDialog dialog) {
		this.fontDialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.fontDialog.applyFontScale(this.fontDialog.fontScales[i]);
	}
}
