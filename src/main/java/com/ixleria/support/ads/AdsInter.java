/*
 * Abstract interstitial ad facade with one lazily created process-wide instance, chosen by which
 * implementation class exists at runtime. Hosts configure it through setParam, call init and then
 * show, and forward back presses and lifecycle events. AdsInterListener reports when an ad is
 * shown or closed.
 */
package com.ixleria.support.ads;

import android.app.Activity;

import com.ixleria.support.ClassChecker;

public abstract class AdsInter
{
    private static final String TAG = AdsInter.class.getSimpleName();
    private static AdsInter gAdsInter = null;
    
    public static interface AdsInterListener
    {
        public void onClosed();
        public void onShowed();
    }
    
    public static AdsInter getInstance()
    {
        // Same selection as AdsBanner: candidates in order, otherwise AdsInterNone. A construction
        // exception leaves null, and the next call tries again.
        if(gAdsInter == null)
        {
            try
            {
                if(ClassChecker.isClassAvailable("com.ixleria.support.ads.AdsInterBana"))
                {
                    gAdsInter = (AdsInter)Class.forName("com.ixleria.support.ads.AdsInterBana").newInstance();
                }
                else if(ClassChecker.isClassAvailable("com.ixleria.support.ads.AdsInterMogo"))
                {
                    gAdsInter = (AdsInter)Class.forName("com.ixleria.support.ads.AdsInterMogo").newInstance();
                }
                else
                {
                    gAdsInter = new AdsInterNone();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return gAdsInter;
    }

    protected boolean mWithAds = true;
    /**
     * Set through the ads_listener key. Subclasses notify it from their ad callbacks.
     */
    protected AdsInterListener mListener = null;

    public void setParam(String name, Object val)
    {
        if(name != null)
        {
            // with_ads needs a non-null Boolean and ads_listener an AdsInterListener, or the cast
            // throws.
            if(name.equals("with_ads"))
                mWithAds = (Boolean)val;
            else if(name.equals("ads_listener"))
                mListener = (AdsInterListener)val;
        }
    }

    abstract public void init(Activity activity);
    abstract public void show(boolean showMsg);
    abstract public void cancelWait();
    abstract public boolean onBackPressed();
    abstract public void onResume(Activity activity);
    abstract public void onPause();
    abstract public void onDestroy();
}
