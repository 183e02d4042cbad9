// Stand-in for the AdBana (zennorel) SDK: the apk carries no channel.
package com.zennorel.android.sdk.support.apk.channel.reader;

import android.content.Context;

public class ChannelUtils {
    public static String getChannel(Context context) {
        return null;
    }
}
