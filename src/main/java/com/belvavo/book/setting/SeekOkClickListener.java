/*
 * When OK is pressed, reads the go-to dialog's text and reports either a percentage or a
 * zero-based page to the listener, depending on pageCount.
 */
package com.belvavo.book.setting;

import android.content.DialogInterface;

class SeekOkClickListener implements DialogInterface.OnClickListener {
	final SettingDialogs dialogs;

	SeekOkClickListener(SettingDialogs settingDialogs) {
		this.dialogs = settingDialogs;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			// Unparseable text throws here; the catch below prints it and no jump happens.
			double tar = Double
					.valueOf(this.dialogs.seekEdit.getText().toString());
			if (tar < 0) {
				tar = 0;
			}
			

			if (this.dialogs.listener != null) {
				if (this.dialogs.pageCount == -1) {
					if (tar > 100) {
						tar = 100;
					}
					this.dialogs.listener.onGoToPage(tar, -1);
				} else {
					// The entry is one-based: with pageCount 20, typing 25 gives page 24, which is
					// clamped to 19.
					int page = (int) tar - 1;
					if (page >= this.dialogs.pageCount) {
						page = this.dialogs.pageCount - 1;
					}
					this.dialogs.listener.onGoToPage(-1, page);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
