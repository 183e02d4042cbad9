// Stand-in for the Shunfei (nordaza) ad SDK: its logger, over android.util.Log.
package com.nordaza.ads.commonlib.util;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("NordazaAds", msg);
    }
}
