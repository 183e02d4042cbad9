// Stand-in for the AdsMogo offer-wall SDK: the manager; it counts nothing.
package com.adsmogo.offers;

import com.adsmogo.offers.obj.Offer;

public class MogoOffersManager {
    public static String keyAdMogo = null;

    public void countImpression(Offer offer) {
    }
}
