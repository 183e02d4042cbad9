// Stand-in for the AdBana (zennorel) SDK: knows no location.
package com.zennorel.android.sdk.utils.c;

import android.content.Context;
import android.location.Location;

public class LocationProvider {
    private static final LocationProvider instance = new LocationProvider();

    public static LocationProvider getInstance() {
        return instance;
    }

    public Location getLastLocation(Context context) {
        return null;
    }

    public void release() {
    }
}
