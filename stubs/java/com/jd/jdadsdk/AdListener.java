// Stand-in for the JD ad SDK: the ad listener.
package com.jd.jdadsdk;

public interface AdListener {
    void onClickAd();
    void onLoadingFinish();
    void reqFailed(int error, String msg);
    void reqSuccess();
    void showSuccess();
}
