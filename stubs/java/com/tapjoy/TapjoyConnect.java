// Stand-in for the Tapjoy SDK: connects nowhere, no offers; a balance query fails.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
    private static final TapjoyConnect instance = new TapjoyConnect();

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePointsFailed("no connection");
    }

    public void showOffers() {
    }

    public void showOffersWithCurrencyID(String currencyId, boolean enableSelector) {
    }
}
