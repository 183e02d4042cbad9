// Stand-in for the AdsMogo SDK: base of custom banner adapters; it has no activity, so no request is made.
package com.adsmogo.adapters;

import android.app.Activity;
import android.view.View;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

public abstract class AdsMogoBannerCustomEventPlatformAdapter {
    public AdsMogoBannerCustomEventPlatformAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
    }

    public abstract void onFinishClearCache();

    public abstract void startRequestBannerAd();

    public Activity getAdsMogoActivity() {
        return null;
    }

    public String getAPPID_1() {
        return null;
    }

    public String getAPPID_2() {
        return null;
    }

    public void notifyAdsmogoAdRequestAdSuccess() {
    }

    public void notifyAdsmogoAdRequestAdFail() {
    }

    public void addAdView(View view) {
    }
}
