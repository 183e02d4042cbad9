// Stand-in for the Baidu Appx SDK: an empty banner view; its listener is told the ad failed to load.
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {
    public interface BannerAdListener {
        void onAdvertisementDataDidLoadSuccess();
        void onAdvertisementDataDidLoadFailure();
        void onAdvertisementViewWillStartNewIntent();
        void onAdvertisementViewDidShow();
        void onAdvertisementViewDidClick();
    }

    public BDBannerAd(Activity activity, String appKey, String adId) {
        super(activity);
    }

    public void setAdListener(BannerAdListener listener) {
        if (listener != null)
            listener.onAdvertisementDataDidLoadFailure();
    }
}
