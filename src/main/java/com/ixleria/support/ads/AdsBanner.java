/*
 * Abstract banner ad facade with one lazily built process-wide instance, chosen by which
 * implementation class is present at runtime. Callers get it from getInstance, set options with
 * setParam, then call init and the lifecycle methods.
 */
package com.ixleria.support.ads;

import android.app.Activity;

import com.ixleria.support.ClassChecker;

public abstract class AdsBanner
{
    private static final String TAG = AdsBanner.class.getSimpleName();
    private static AdsBanner gAds = null;
    
    public static AdsBanner getInstance()
    {
        // Candidates are checked in order, the first available one wins, and AdsBannerNone is the
        // fallback. If construction throws, null is returned and the next call tries again.
        if(gAds == null)
        {
            try
            {
                if(ClassChecker.isClassAvailable("com.ixleria.support.ads.AdsBannerBana"))
                {
                    gAds = (AdsBanner)Class.forName("com.ixleria.support.ads.AdsBannerBana").newInstance();
                }
                else if(ClassChecker.isClassAvailable("com.ixleria.support.ads.AdsBannerMogo"))
                {
                    gAds = (AdsBanner)Class.forName("com.ixleria.support.ads.AdsBannerMogo").newInstance();
                }
                else
                {
                    gAds = new AdsBannerNone();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return gAds;
    }
    
    protected boolean mWithAds = true;
    
    public void setParam(String name, Object val)
    {
        if(name != null)
        {
            // val must be a non-null Boolean, or the cast or the unboxing throws.
            if(name.equals("with_ads"))
                mWithAds = (Boolean)val;
        }
    }
    
    abstract public void init(Activity activity, int layout_id);
    abstract public void onResume(Activity activity);
    abstract public void onPause();
    abstract public void free();
    abstract public void onDestroy();
}
