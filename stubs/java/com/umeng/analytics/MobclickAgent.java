// Stand-in for the Umeng analytics SDK: counts nothing, sends nothing, has no online parameters.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online parameter is ever fetched: every key reads as "". */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
