// Stand-in for the AdBana (zennorel) SDK: a configuration request that fetches nothing.
package com.zennorel.android.sdk.j;

import android.content.Context;

import com.zennorel.android.sdk.publish.enumbean.LayerType;

public class ConfigRequester {
    public ConfigRequester(Context context, String appId, String lat, String lng, String model,
            LayerType type, String token, ConfigCallback callback) {
    }

    public void request() {
    }

    public void cancel() {
    }
}
