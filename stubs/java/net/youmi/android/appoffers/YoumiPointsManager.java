// Stand-in for the Youmi offer SDK: the balance is always 0.
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiPointsManager {
    public static int queryPoints(Context context) {
        return 0;
    }
}
