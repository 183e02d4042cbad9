package com.ixleria.tools.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Installed packages and activities.
 */
public class PackageUtils2 {

	public static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the activity class is installed; its package is the class name up to the last
	 * dot, e.g. "com.android.settings" for "com.android.settings.Settings$TextToSpeechSettingsActivity".
	 */
	public static boolean hasActivity(Context context, String className) {
		int dot = className.lastIndexOf('.');
		// Without a dot, or with only a leading dot, there is no package, so false comes without
		// asking.
		if (dot <= 0) {
			return false;
		}
		Intent intent = new Intent();
		// An inner class name with '$' is passed whole as the class.
		intent.setClassName(className.substring(0, dot), className);
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	/** The app's label, or null when it isn't installed. */
	public static String getAppLabel(Context context, String pkg) {
		// A null package gives null without a lookup.
		if (pkg == null) {
			return null;
		}
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
