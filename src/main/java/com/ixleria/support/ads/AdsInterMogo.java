/*
 * Interstitial implementation backed by the mediation library's AdsMogoInterstitialManager
 * singleton. init registers the app key, the activity and mInterstitialListener on the default
 * interstitial, and that listener forwards show and close events to the host's AdsInterListener.
 * show, cancelWait and onResume act only when the manager holds a default interstitial, and
 * onDestroy removes it.
 */
package com.ixleria.support.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;

public class AdsInterMogo extends AdsInter
{
    private static final String TAG = AdsInterMogo.class.getSimpleName();
    private String mMogoId = null;
    private static final boolean mDebug = false;

    /**
     * Only close and show events are forwarded. onInterstitialClickCloseButton returns true, and
     * the rest return null, false or nothing.
     */
    private AdsMogoInterstitialListener mInterstitialListener = new AdsMogoInterstitialListener()
    {
        public void onInterstitialClickAd(String arg0) {}
        public void onInterstitialRealClickAd(String arg0) {}
        public View onInterstitialGetView()
        {
            return null;
        }
        public boolean onInterstitialClickCloseButton() {return true; }
        public void onInterstitialCloseAd(boolean arg0)
        {
            if(mListener != null)
                mListener.onClosed();
        }

        public Class getCustomEvemtPlatformAdapterClass(
                AdsMogoCustomEventPlatformEnum arg0)
        {
            return null;
        }

        public void onShowInterstitialScreen(String arg0)
        {
            if(mListener != null)
                mListener.onShowed();
        }

        public void onVideoReward(String networkType, double amount)
        {
        }
        public void onInitFinish() {}
        public boolean onInterstitialStaleDated(String networkType)
        {
            return false;
        }
    };

    /**
     * The base class handles with_ads and ads_listener first. mogo_id must be set before init
     * reads it.
     */
    public void setParam(String name, Object val)
    {
        super.setParam(name, val);
        if(name != null)
        {
            if(name.equals("debug"))
                L.debug = ((Boolean)val);
            else if(name.equals("mogo_id"))
                mMogoId = (String)val;
        }
    }

    public void init(Activity activity)
    {
        // The key and the activity are set on the manager before the default interstitial is
        // requested and given the listener.
        AdsMogoInterstitialManager.setDefaultInitAppKey(mMogoId);
        AdsMogoInterstitialManager.setInitActivity(activity);
        AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(mInterstitialListener);
    }
        
    public void show(boolean showMsg)
    {
        // Without a default interstitial, only an error is logged.
        if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia())
            AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(showMsg);
        else
            Log.e(TAG, "fill screen ads init failed\uff01");
    }
    
    public void cancelWait()
    {
        if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia())
        {
            AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel();
        }
    }
    
    /**
     * Never consumes the back press.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    public void onResume(Activity activity)
    {
        if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia())
        {
            // Rebinds the interstitial to the resumed activity and attaches the listener again.
            AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(activity);
            AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(mInterstitialListener);
        }
    }
    
    public void onPause()
    {
    }
    
    public void onDestroy()
    {
        // Clearing mListener stops show and close events from reaching the host afterwards.
        AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
        mListener = null;
    }
}
