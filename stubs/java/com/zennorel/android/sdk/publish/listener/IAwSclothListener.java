// Stand-in for the AdBana (zennorel) SDK: the Scloth listener (no ad is ever served to it).
package com.zennorel.android.sdk.publish.listener;

public interface IAwSclothListener {
}
