/*
 * Handles the install button. A stored address ending in apk, compared after lowercasing so a.APK
 * also matches, is downloaded through ApkUpdater; any other address is opened as a URI, and a null
 * address does nothing.
 */
package com.ixleria.support;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixleria.tools.ui.UriOpener;

final class RecommendInstallListener implements
		android.content.DialogInterface.OnClickListener {
	final SupportParams params;
	final Activity activity;
	
	RecommendInstallListener(SupportParams sp, Activity act){
		params = sp;
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = params.getRecommendAddr();
		if (path != null) {
			if (path.toLowerCase().endsWith("apk")) {
				RecommendDialog.downloadRecommendApk(activity, params, path);
			} else {
				UriOpener.open(path, activity, false);
			}
		}
	}
}
