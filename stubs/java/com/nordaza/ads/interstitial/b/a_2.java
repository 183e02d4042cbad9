// Stand-in for the Shunfei (nordaza) ad SDK: the interstitial listener.
package com.nordaza.ads.interstitial.b;

public interface a_2 {
    void onAdShowSuccess();
    void onAdShowFailed(int code);
    void onAdLoaded();
    void onAdClose();
    void onAdClick();
}
