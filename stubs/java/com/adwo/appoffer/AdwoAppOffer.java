// Stand-in for the Adwo offer-wall SDK: no wall, the balance is always 0.
package com.adwo.appoffer;

import android.content.Context;

public class AdwoAppOffer {
    public static AdwoAppOffer getInstance(Context context, String key) {
        return new AdwoAppOffer();
    }

    public int getOfferPoints() {
        return 0;
    }

    public void showOffer(Context context) {
    }
}
