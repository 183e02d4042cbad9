// Stand-in for the DianJin offer-wall SDK: no wall; a balance query answers -1 (failed).
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
    public enum Oriention { SENSOR }

    public enum OfferWallStyle { BROWN }

    public static void initialize(Context context, int appId, String appKey) {
    }

    public static void getBalance(Context context, WebServiceListener<Float> listener) {
        listener.onResponse(-1, null);
    }

    public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
    }
}
