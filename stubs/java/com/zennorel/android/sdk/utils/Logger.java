// Stand-in for the AdBana (zennorel) SDK: its logger, over android.util.Log, on when the flag says so.
package com.zennorel.android.sdk.utils;

import android.util.Log;

public class Logger {
    public static void verbose(String tag, String msg, boolean on) {
        if (on) Log.v(tag, msg);
    }

    public static void trace(String tag, String msg, boolean on) {
        if (on) Log.v(tag, msg);
    }

    public static void debug(String tag, String msg, boolean on) {
        if (on) Log.d(tag, msg);
    }

    public static void info(String tag, String msg, boolean on) {
        if (on) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg, boolean on) {
        if (on) Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e, boolean on) {
        if (on) Log.e(tag, msg, e);
    }
}
