// Stand-in for the AdsMogo SDK: holds the one default interstitial, which never loads an ad.
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitialManager {
    private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
    private AdsMogoInterstitial defaultInterstitial;

    /**
     * Ignores the key in this stub, while the SDK stores it for initialising.
     */
    public static void setDefaultInitAppKey(String appKey) {
    }

    public static void setInitActivity(Activity activity) {
    }

    public static AdsMogoInterstitialManager shareInstance() {
        return instance;
    }

    public AdsMogoInterstitial defaultInterstitial() {
        if (defaultInterstitial == null)
            defaultInterstitial = new AdsMogoInterstitial();
        return defaultInterstitial;
    }

    public boolean containDefaultInterstitia() {
        return defaultInterstitial != null;
    }

    public void removeDefaultInterstitialInstance() {
        defaultInterstitial = null;
    }
}
