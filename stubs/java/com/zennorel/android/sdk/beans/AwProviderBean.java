// Stand-in for the AdBana (zennorel) SDK: one network's keys from the configuration (none is fetched).
package com.zennorel.android.sdk.beans;

public class AwProviderBean {
    private final String[] keys = new String[4];

    public String getK(int index) {
        return keys[index];
    }
}
