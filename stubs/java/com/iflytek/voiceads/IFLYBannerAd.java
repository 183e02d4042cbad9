// Stand-in for the iFlytek voiceads SDK: an empty banner view; loading reports 70204 (no fill).
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;

public class IFLYBannerAd extends View {
    private IFLYBannerAd(Context context) {
        super(context);
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context);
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

    public void destroy() {
    }
}
