// Stand-in for the AdBana (zennorel) SDK: the event reporter; it sends nothing.
package com.zennorel.android.sdk.j;

import android.content.Context;

public class EventReporter {
    public EventReporter(Context context) {
    }

    public void report(String layer, int typ, String nwid, int bkAndAction, String data, String keystr,
            String appid, String ggid, String rid, boolean isjj) {
    }
}
