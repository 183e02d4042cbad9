// Stand-in for the AdBana (zennorel) SDK: why a layer failed.
package com.zennorel.android.sdk.publish.enumbean;

public enum LayerErrorCode {
    ERROR_NO_FILL, ERROR_INVALID, ERROR_NETWORK_ERROR, ERROR_INTERNAL
}
