// Stand-in for the AdBana (zennorel) SDK: the Bcloth listener (no ad is ever served to it).
package com.zennorel.android.sdk.publish.listener;

public interface IAwBclothListener {
}
