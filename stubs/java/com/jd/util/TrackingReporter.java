// Stand-in for the JD ad SDK: sends no tracking report.
package com.jd.util;

import android.content.Context;

public class TrackingReporter {
    public static void report(Context context, String url) {
    }
}
