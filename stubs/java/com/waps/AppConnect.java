// Stand-in for the Waps (Wanpu) SDK: connects nowhere, no offers; every points call fails.
package com.waps;

import android.content.Context;

public class AppConnect {
    private static final AppConnect instance = new AppConnect();

    public static AppConnect getInstance(String appId, String channel, Context context) {
        return instance;
    }

    public static AppConnect getInstance(Context context) {
        return instance;
    }

    public void setAdViewClassName(String className) {
    }

    public void initAdInfo() {
    }

    /**
     * Fails at once; the Waps SDK asks its server and reports the balance through getUpdatePoints.
     */
    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePointsFailed("no connection");
    }

    public void spendPoints(int points, UpdatePointsNotifier notifier) {
        notifier.getUpdatePointsFailed("no connection");
    }

    public void awardPoints(int points, UpdatePointsNotifier notifier) {
        notifier.getUpdatePointsFailed("no connection");
    }

    public void showOffers(Context context) {
    }
}
