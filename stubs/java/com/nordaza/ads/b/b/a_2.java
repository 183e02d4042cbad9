// Stand-in for the Shunfei (nordaza) ad SDK: the banner listener.
package com.nordaza.ads.b.b;

public interface a_2 {
    void onAdShowSuccess(com.nordaza.ads.b.a.a_2 view);
    void onAdClose(com.nordaza.ads.b.a.a_2 view);
    void onAdClick(com.nordaza.ads.b.a.a_2 view);
    void onAdShowFailed(int code, com.nordaza.ads.b.a.a_2 view);
}
