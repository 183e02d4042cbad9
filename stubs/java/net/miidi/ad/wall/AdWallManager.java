// Stand-in for the Miidi offer-wall SDK: set-up does nothing.
package net.miidi.ad.wall;

import android.content.Context;

public class AdWallManager {
    public static void init(Context context, String productId, String password, boolean testMode) {
    }
}
