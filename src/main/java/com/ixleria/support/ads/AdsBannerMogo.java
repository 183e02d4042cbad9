/*
 * Banner implementation backed by the mediation library's AdsMogoLayout, which is inserted into a
 * LinearLayout the host activity supplies by id. Options must be set with setParam before init,
 * because init reads mMogoId and mWithDlg. onDestroy detaches the view and free releases the
 * layout's resources.
 */
package com.ixleria.support.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.L;

public class AdsBannerMogo extends AdsBanner
{
    private static final String TAG = AdsBannerMogo.class.getSimpleName();
    private static final boolean mDebug = false;
    private AdsMogoLayout mAdsMogoLayoutCode = null; 
    private LinearLayout mAdsLayout = null;
    private boolean mWithDlg = true;
    private String mMogoId = null;
    /**
     * Only getCustomEvemtPlatformAdapterClass does anything. The other callbacks are empty, and
     * onCloseAd returns false.
     */
    private AdsMogoListener mMogoListener = new AdsMogoListener()
    {
        public void onRequestAd(String appKey)
        {
        }
        public void onReceiveAd(ViewGroup adsMogoLayout, String className)
        {
        }
        public void onFailedReceiveAd()
        {
        }
        public void onCloseMogoDialog()
        {
        }
        public void onClickAd(String className)
        {
        }
        public void onRealClickAd()
        {
        }
        public boolean onCloseAd()
        {
            return false;
        }
        public Class getCustomEvemtPlatformAdapterClass(
                AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum)
        {
            Class clazz = null;
            try
            {
                // Custom platform 1 maps to AppxAdapter, loaded by name, so a missing class yields
                // null instead of a link error.
                if (adsMogoCustomEventPlatformEnum == AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1)
                {
                    clazz = Class.forName("com.ixleria.support.ads.AppxAdapter");
                }
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            return clazz;
        }
        public void onInitFinish()
        {
        }
    }; 
    
    public void init(Activity activity, int layout_id)
    {
        // With ads disabled nothing is created, so a later onDestroy does nothing.
        if(mWithAds)
        {
                try
                {
                    // The view with layout_id must be a LinearLayout, or the cast throws. Any
                    // exception here is printed, and the banner stays absent.
                    mAdsLayout = (LinearLayout)activity.findViewById(layout_id);
                    mAdsMogoLayoutCode = new AdsMogoLayout(activity, mMogoId, 1);
                    if(mWithDlg)
                    {
                        mAdsMogoLayoutCode.downloadIsShowDialog = true;
                    }
                    mAdsMogoLayoutCode.setAdsMogoListener(mMogoListener);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad takes the full width and
                    // its own height.
                    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(-1, -2);
                    mAdsLayout.addView(mAdsMogoLayoutCode, fp);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Base keys are handled first, so AdsBanner stores with_ads and this method stores the rest.
     * Unknown names are ignored, and show_dlg and mogo_id must come before init to take effect.
     */
    public void setParam(String name, Object val)
    {
        super.setParam(name, val);
        if(name != null)
        {
            if(name.equals("debug"))
                L.debug = ((Boolean)val);
            else if(name.equals("show_dlg"))
                mWithDlg = (Boolean)val;
            else if(name.equals("mogo_id"))
                mMogoId = (String)val;
        }
    }

    public void onResume(Activity activity)
    {
    }
    
    public void onPause()
    {
    }
    
    public void onDestroy()
    {
        try
        {
            // Hides the ad view before removing it from its container.
            if(mAdsLayout != null)
            {
                mAdsMogoLayoutCode.setVisibility(View.GONE);
                mAdsLayout.removeView(mAdsMogoLayoutCode);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void free()
    {
        try
        {
            // Clears the layout class's static state first, then calls clearThread on this
            // banner's layout if one was created.
            AdsMogoLayout.clear();
            if(mAdsMogoLayoutCode != null)
                mAdsMogoLayoutCode.clearThread();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
