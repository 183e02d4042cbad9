// Stand-in for the Momark offer-wall SDK: the balance is always 0.
package cn.momark.sdk.wall.control.controller;

import android.content.Context;

public class MomarkPointsManager {
    public static int queryPoints(Context context) {
        return 0;
    }
}
