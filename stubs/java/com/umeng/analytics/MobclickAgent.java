// Stand-in for the Umeng analytics SDK: records and sends nothing, holds no online config.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return null;
	}
}
