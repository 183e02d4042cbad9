// Stand-in for the AdBana (zennorel) SDK: a banner size in pixels, {width, height}.
package com.zennorel.android.sdk.utils;

import android.app.Activity;

import com.zennorel.android.sdk.publish.enumbean.ViewSize;

public class AwesomeLayerSizeCalculater {
    public static int[] calculateLayerSize(Activity activity, ViewSize size) {
        float d = activity.getResources().getDisplayMetrics().density;
        if (size == ViewSize.SCLOTH_SIZE_728X90)
            return new int[] { (int) (728 * d), (int) (90 * d) };
        return new int[] { (int) (320 * d), (int) (50 * d) };
    }
}
