// Stand-in for the AdBana (zennorel) SDK: its debug log, over android.util.Log.
package com.zennorel.android.sdk.utils.io;

import android.util.Log;

public class AwesomeDebug {
    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
