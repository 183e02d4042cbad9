// Stand-in for the WiYun offer SDK: no offers; a coin query fails.
package com.wiyun.offer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WiOffer {
    private static final List<WiOfferClient> clients = new ArrayList<WiOfferClient>();

    public static void init(Context context, String appKey, String secretKey) {
    }

    public static void addWiOfferClient(WiOfferClient client) {
        clients.add(client);
    }

    public static void getCoins() {
        for (WiOfferClient c : clients)
            c.wyGetCoinsFailed("no connection");
    }

    public static void showOffers() {
    }
}
