// Stand-in for the AdsMogo SDK: the interstitial listener.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {
    void onInterstitialClickAd(String networkType);
    void onInterstitialRealClickAd(String networkType);
    View onInterstitialGetView();
    boolean onInterstitialClickCloseButton();
    void onInterstitialCloseAd(boolean isWaiting);
    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
    void onShowInterstitialScreen(String networkType);
    void onVideoReward(String networkType, double amount);
    void onInitFinish();
    boolean onInterstitialStaleDated(String networkType);
}
