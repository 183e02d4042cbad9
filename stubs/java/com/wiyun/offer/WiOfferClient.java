// Stand-in for the WiYun offer SDK: the coin callbacks, empty by default.
package com.wiyun.offer;

public class WiOfferClient {
    public void wyAddCoinsFailed(String error) {
    }

    public void wyCoinsAdded(int count) {
    }

    public void wyCoinsGot(int coins) {
    }

    public void wyCoinsUsed(int count) {
    }

    public void wyGetCoinsFailed(String error) {
    }

    public void wyOfferCompleted(String offerId, String offerName, int coins) {
    }

    public void wyUseCoinsFailed(String error) {
    }
}
