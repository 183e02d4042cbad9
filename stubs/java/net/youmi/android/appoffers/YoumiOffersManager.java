// Stand-in for the Youmi offer SDK: no offers; a status check fails to connect.
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiOffersManager {
    public static void init(Context context, String appId, String appSecret) {
    }

    public static void checkStatus(Context context, CheckStatusNotifier notifier) {
        notifier.onCheckStatusConnectionFailed(context);
    }

    public static void showOffers(Context context, int type) {
    }
}
