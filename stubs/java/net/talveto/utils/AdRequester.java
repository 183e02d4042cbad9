// Stand-in for the talveto ad SDK: request set-up; nothing is requested.
package net.talveto.utils;

import android.content.Context;

public class AdRequester {
    public static void init(Context context, int type) {
    }
}
