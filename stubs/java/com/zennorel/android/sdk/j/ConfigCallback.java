// Stand-in for the AdBana (zennorel) SDK: the configuration callback (no configuration is fetched).
package com.zennorel.android.sdk.j;

public interface ConfigCallback {
}
