// Stand-in for the AdBana (zennorel) SDK: no ad network is registered.
package com.zennorel.android.sdk.utils;

import android.content.Context;

import java.util.ArrayList;

public class ProviderRegistry {
    public static ArrayList<String> loadProviders(Context context) {
        return new ArrayList<String>();
    }

    public static void unloadProviders() {
    }
}
