/*
 * Builds an uppercase sort key for a display name, using HanziToPinyin4 on API 11 (Honeycomb) and
 * later and HanziToPinyin before that; a null key is returned as null.
 */
package com.belvavo.tools;

import android.os.Build;

public class PinyinTools {

    private static final String TAG = "PinyinTools";
    private static final boolean mDebug = false;

    @SuppressWarnings("deprecation")
    public static String getSortKey(String displayName) {
        String key;
        if(Integer.parseInt(Build.VERSION.SDK) >=Build.VERSION_CODES.HONEYCOMB) {
            key = HanziToPinyin4.getInstance().getSortKey(displayName);
        }else {
            key = HanziToPinyin.getInstance().getSortKey(displayName);
        }
        if (key != null) {
            key = key.toUpperCase();
        }
        return key;
    }
}
