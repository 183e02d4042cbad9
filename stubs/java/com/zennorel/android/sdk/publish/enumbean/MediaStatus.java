// Stand-in for the AdBana (zennorel) SDK: the state of a video ad.
package com.zennorel.android.sdk.publish.enumbean;

public enum MediaStatus {
}
