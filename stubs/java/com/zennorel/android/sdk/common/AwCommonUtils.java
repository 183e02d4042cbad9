// Stand-in for the AdBana (zennorel) SDK: its helpers; it stores, caches and opens nothing.
package com.zennorel.android.sdk.common;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class AwCommonUtils {
    public static boolean isValid(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static String getStoredString(Context context, String file, String key, String defValue) {
        return defValue;
    }

    public static String readCache(Context context, String key) {
        return null;
    }

    public static String decode(String s) {
        return s;
    }

    public static <T> T parseBean(JSONObject json, Class<T> type) {
        return null;
    }

    public static void openWebActivity(Context context, String link, boolean noBrowser) {
    }

    public static void openSystemBrowser(Context context, String link) {
    }
}
