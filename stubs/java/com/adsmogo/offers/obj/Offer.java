// Stand-in for the AdsMogo offer-wall SDK: one network's offer configuration.
package com.adsmogo.offers.obj;

public class Offer {
    public int type;
    public String key;
    public String key2;
}
