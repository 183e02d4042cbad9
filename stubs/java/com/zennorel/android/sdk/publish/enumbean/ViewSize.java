// Stand-in for the AdBana (zennorel) SDK: banner sizes.
package com.zennorel.android.sdk.publish.enumbean;

public enum ViewSize {
    SCLOTH_SIZE_AUTO, SCLOTH_SIZE_320X50, SCLOTH_SIZE_728X90
}
