// Stand-in for the AdsMogo offer-wall SDK: the balance callback.
package com.adsmogo.offers;

public interface MogoOfferPointCallBack {
    void updatePoint(long point);
}
