// Stand-in for the AdsMogo offer-wall SDK: no wall is shown and no points are earned; the balance is always 0.
package com.adsmogo.offers;

import android.content.Context;

import com.adsmogo.offers.adapters.MogoOfferAdapter;

import java.util.ArrayList;
import java.util.List;

public class MogoOffer {
    /** No configuration is fetched, so the manager is never built. */
    public static MogoOffersManager mogoOffersManager = null;
    private static final List<MogoOfferPointCallBack> callBacks = new ArrayList<MogoOfferPointCallBack>();

    public static void init(Context context, String appKey) {
    }

    public static void setMogoOfferScoreVisible(boolean visible) {
    }

    public static void addPointCallBack(MogoOfferPointCallBack callBack) {
        callBacks.add(callBack);
    }

    public static void clear(Context context) {
        callBacks.clear();
    }

    /** Reports the balance, which is 0. */
    public static void RefreshPoints(Context context) {
        for (MogoOfferPointCallBack c : new ArrayList<MogoOfferPointCallBack>(callBacks))
            c.updatePoint(0);
    }

    public static void addPoints(Context context, int points) {
    }

    public static void spendPoints(Context context, int points) {
    }

    public static void showOffer(Context context) {
    }

    public static void pointChange(Context context, MogoOfferAdapter adapter, int type, long points) {
        for (MogoOfferPointCallBack c : new ArrayList<MogoOfferPointCallBack>(callBacks))
            c.updatePoint(points);
    }
}
