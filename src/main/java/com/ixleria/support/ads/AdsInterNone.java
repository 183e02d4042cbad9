/*
 * No-op interstitial returned by AdsInter.getInstance when no implementation exists. onBackPressed
 * always returns false, so back presses are never consumed.
 */
package com.ixleria.support.ads;

import android.app.Activity;

public class AdsInterNone extends AdsInter
{
    public void init(Activity activity){}
    public void show(boolean showMsg){}
    public void cancelWait(){}
    public boolean onBackPressed()
    {
        return false;
    }
    public void onResume(Activity activity){}
    public void onPause(){}
    public void onDestroy(){}
}
