// Stand-in for the AdBana (zennorel) SDK: set-up that does nothing; no analytics.
package com.zennorel.android.sdk.utils;

import android.content.Context;

public class AppInitializer {
    public static void init(Context context) {
    }

    public static void initAnalytics(Context context) {
    }
}
