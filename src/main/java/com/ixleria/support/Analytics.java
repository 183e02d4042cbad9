/*
 * Thin wrappers over MobclickAgent, gated by the static enabled flag, which stays true in the
 * shown code; when it is off, the tracking calls do nothing and getConfig returns null.
 */
package com.ixleria.support;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Analytics {
	
	private static boolean enabled = true;

	public static void trackResume(Context context) {
		if (enabled) {
			MobclickAgent.onResume(context);
		}
	}

	public static void trackPause(Context context) {
		if (enabled) {
			MobclickAgent.onPause(context);
		}
	}

	public static String getConfig(Context context, String key) {
		if (enabled) {
			return MobclickAgent.getConfigParams(context, key);
		}
		return null;
	}

}
