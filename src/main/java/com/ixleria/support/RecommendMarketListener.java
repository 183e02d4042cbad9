/*
 * Handles the more-apps button by opening the stored app URI through RecommendDialog.openAppUri;
 * the clicked button index is not used.
 */
package com.ixleria.support;

import android.app.Activity;
import android.content.DialogInterface;

final class RecommendMarketListener
	implements android.content.DialogInterface.OnClickListener {
	
	final Activity activity;
	final SupportParams params;
	
	RecommendMarketListener(Activity act, SupportParams sp){
		activity = act;
		params = sp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		RecommendDialog.openAppUri(activity, params);
	}
}
