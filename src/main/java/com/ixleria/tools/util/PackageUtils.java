/*
 * Both methods build the same market details intent: hasMarket tests whether it resolves, and
 * openMarket launches it.
 */
package com.ixleria.tools.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app market: whether one is installed, and opening a package's page in it.
 */
public class PackageUtils {

	private static Intent marketIntent(String pkg) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
	}

	public static boolean hasMarket(Context context) {
		// The app's own package only serves to build a resolvable intent; any installed market
		// activity makes this true.
		return context.getPackageManager()
				.queryIntentActivities(marketIntent(context.getPackageName()), 0).size() > 0;
	}

	public static void openMarket(Context context, String pkg) {
		try {
			Intent intent = marketIntent(pkg);
			// The flag is needed because the context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// A failed launch, for example with no market installed, is only logged.
			e.printStackTrace();
		}
	}
}
