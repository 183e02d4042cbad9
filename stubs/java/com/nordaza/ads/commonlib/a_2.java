// Stand-in for the Shunfei (nordaza) ad SDK: set-up calls; nothing is requested.
package com.nordaza.ads.commonlib;

import android.content.Context;

public class a_2 {
    /** Set-up: keeps the application context for the SDK's screens. */
    public static void a(Context context, String appId) {
        com.nordaza.ads.commonlib.util.AdViewUtil.appContext = context.getApplicationContext();
    }

    public static void a(boolean flag) {
    }

    public static void b(boolean flag) {
    }
}
