// Stand-in for the iFlytek voiceads SDK: the ad listener.
package com.iflytek.voiceads;

public interface IFLYAdListener {
    void onConfirm();
    void onCancel();
    void onAdClick();
    void onAdClose();
    void onAdExposure();
    void onAdFailed(AdError error);
    void onAdReceive();
}
