// Stand-in for the AdsMogo SDK: an interstitial that never has an ad; showing it closes at once.
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitial {
    private AdsMogoInterstitialListener listener;

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
        this.listener = listener;
    }

    /** No ad to show: the listener gets the close call, as when the wait ends without one. */
    public void interstitialShow(boolean showWaiting) {
        if (listener != null)
            listener.onInterstitialCloseAd(false);
    }

    public void interstitialCancel() {
    }

    public void changeCurrentActivity(Activity activity) {
    }
}
