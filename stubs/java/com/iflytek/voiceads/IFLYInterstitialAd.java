// Stand-in for the iFlytek voiceads SDK: an interstitial that never loads; loading reports 70204 (no fill).
package com.iflytek.voiceads;

import android.content.Context;

public class IFLYInterstitialAd {
    public static IFLYInterstitialAd createInterstitialAd(Context context, String adUnitId) {
        return new IFLYInterstitialAd();
    }

    public void setParameter(String key, String value) {
    }

    public void setAdSize(IFLYAdSize size) {
    }

    public void loadAd(IFLYAdListener listener) {
        if (listener != null)
            listener.onAdFailed(new AdError(70204));
    }

    public void showAd() {
    }

    public void destroyAd() {
    }
}
