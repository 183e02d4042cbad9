/*
 * Dialog button handler that skips the download. It passes the task's current entry, whose local
 * path is already set, to the callback when one is registered.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

//不覆盖时直接回传当前条目。
class CallbackClickListener implements android.content.DialogInterface.OnClickListener {

	private final TransferTask owner;

	CallbackClickListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (owner.callback != null) {
			owner.callback.onEntryOpened(owner.item);
		}
	}
}
