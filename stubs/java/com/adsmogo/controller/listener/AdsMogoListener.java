// Stand-in for the AdsMogo SDK: the banner listener.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
    void onRequestAd(String appKey);
    void onReceiveAd(ViewGroup adsMogoLayout, String className);
    void onFailedReceiveAd();
    void onCloseMogoDialog();
    void onClickAd(String className);
    void onRealClickAd();
    boolean onCloseAd();
    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
    void onInitFinish();
}
