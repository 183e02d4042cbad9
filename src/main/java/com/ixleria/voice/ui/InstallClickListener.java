/*
 * Install button handler for the no-engine dialog; it opens the market for the recommended engine
 * and does not look at any hide box.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;
	
	InstallClickListener(TtsSetupChecker owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openMarket(context);
	}
	
}
