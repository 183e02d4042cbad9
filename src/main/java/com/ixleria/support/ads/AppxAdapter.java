/*
 * Custom banner adapter that lets the mediation library serve a third-party banner view;
 * AdsBannerMogo's listener maps custom platform 1 to this class. The library calls
 * startRequestBannerAd, and the adapter reports the outcome back through
 * notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail.
 */
package com.ixleria.support.ads;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.baidu.appx.BDBannerAd;

public class AppxAdapter extends AdsMogoBannerCustomEventPlatformAdapter
{
    private static final String TAG = "AppxAdapter";
    private com.baidu.appx.BDBannerAd mAppxView = null;
    /**
     * Off by default; every log line here runs only when this is true.
     */
    boolean mDebug = false;
    
    public AppxAdapter(AdsMogoConfigInterface configInterface,
            Ration ration)
    {
        super(configInterface, ration);
        if(mDebug) Log.i(TAG, "AAAAAA, create");
    }

    @Override
    public void onFinishClearCache()
    {
        // Only drops the banner reference.
        if (mAppxView != null)
        {
            mAppxView = null;
        }
        if(mDebug) Log.i(TAG, "AAAAAA, clear");
    }

    @Override
    public void startRequestBannerAd()
    {
        if(mDebug) Log.i(TAG, "AAAAAA, request");
        Activity activity = getAdsMogoActivity();
        // With no activity to host the view, failure is reported at once and no banner is built.
        if (activity == null)
        {
            notifyAdsmogoAdRequestAdFail();
            if(mDebug) Log.i(TAG, "AAAAAA, request failed");
        }
        else
        {
            // Both app ids come from the base adapter.
            mAppxView = new com.baidu.appx.BDBannerAd(activity, getAPPID_1(), getAPPID_2());
            mAppxView.setAdListener(new BDBannerAd.BannerAdListener()
            {

                @Override
                public void onAdvertisementDataDidLoadSuccess()
                {
                    if(mDebug) Log.i(TAG, "AAAAAA, appx success");
                    // The load result is forwarded to the mediation library as this request's
                    // outcome.
                    notifyAdsmogoAdRequestAdSuccess();
                }

                @Override
                public void onAdvertisementDataDidLoadFailure()
                {
                    if(mDebug) Log.i(TAG, "AAAAAA, appx failed");
                    notifyAdsmogoAdRequestAdFail();
                }

                @Override
                public void onAdvertisementViewWillStartNewIntent()
                {
                }

                @Override
                public void onAdvertisementViewDidShow()
                {
                }

                @Override
                public void onAdvertisementViewDidClick()
                {
                }

            });
            // The view is added right after the listener is set, before the load result arrives.
            addAdView(mAppxView);
        }
    }
}
