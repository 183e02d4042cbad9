/*
 * Continue button handler: records that the user allowed continuing, so checkEngine stops showing
 * the non-wifi prompt, then notifies every registered listener in list order.
 */
package com.ixleria.voice.ui;

import android.content.DialogInterface;

/** 继续 */
class ContinueListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	
	ContinueListener(TtsSetupChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.continueAllowed = true;
		for (int i = 0; i < owner.listeners.size(); i ++)
			((TtsSetupChecker.EngineCheckListener) owner.listeners.get(i)).onContinue();
	}
}
