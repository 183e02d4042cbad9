// Stand-in for the AdBana (zennorel) SDK: its ad server address, set to this machine.
package com.zennorel.android.sdk.config;

public class DefaultConfig {
    public static final String DEFAULT_IP = "127.0.0.1";
    public static String ip = DEFAULT_IP;
}
