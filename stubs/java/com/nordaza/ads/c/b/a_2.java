// Stand-in for the Shunfei (nordaza) ad SDK: the splash listener.
package com.nordaza.ads.c.b;

public interface a_2 {
    void onAdLoaded();
    void onFailed(int code);
    void onAdShowSuccess();
    void onAdClose();
    void onAdClick();
}
