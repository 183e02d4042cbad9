// Stand-in for the JD ad SDK: the screen density.
package com.jd.util;

import android.content.Context;

public class DeviceUtil {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
