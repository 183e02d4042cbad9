// Stand-in for the AdBana (zennorel) SDK: whether the screen is a tablet's (large or bigger).
package com.zennorel.android.sdk.utils.device;

import android.app.Activity;
import android.content.res.Configuration;

public class WindowSizeUtils {
    public static boolean isTablet(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
