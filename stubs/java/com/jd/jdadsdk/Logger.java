// Stand-in for the JD ad SDK: its logger, over android.util.Log.
package com.jd.jdadsdk;

import android.util.Log;

public class Logger {
    public static void debug(String msg) {
        Log.d("JdAdSdk", msg);
    }
}
