// Stand-in for the JD ad SDK: opens no ad link.
package com.jd.util;

import android.content.Context;

public class UrlOpener {
    public static void open(Context context, String posId, String url) {
    }
}
