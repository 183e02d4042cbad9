// Stand-in for the Cavas offer-wall SDK: its logger, over android.util.Log.
package net.cavas.show.util;

import android.util.Log;

public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e("L", msg);
    }
}
