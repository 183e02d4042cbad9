// Stand-in for the Immob (Lmmob) SDK: a score query fails.
package cn.immob.sdk;

import android.content.Context;

import cn.immob.sdk.listener.AdUtilityListener;

public class AdUtility {
    public static void getScore(String adUnitId, Context context, AdUtilityListener listener, Object extra) {
        listener.onReceiveScoreFailed(1, 0);
    }
}
