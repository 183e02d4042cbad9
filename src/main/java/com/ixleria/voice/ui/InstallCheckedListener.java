/*
 * Install button handler for the recommendation dialog: it first honours a ticked hide box by
 * turning off recommendations, then opens the market through the checker with the stored context.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class InstallCheckedListener implements DialogInterface.OnClickListener {
	final TtsSetupChecker owner;
	final Context context;

	InstallCheckedListener(TtsSetupChecker owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.hideCheckBox != null && owner.hideCheckBox.isChecked())
			owner.settings.getSettings().setShowRecommend(false);
		owner.openMarket(context);
	}

}
