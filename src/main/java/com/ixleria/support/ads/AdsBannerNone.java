/*
 * No-op banner returned by AdsBanner.getInstance when no ad implementation class is available.
 */
package com.ixleria.support.ads;

import android.app.Activity;

public class AdsBannerNone extends AdsBanner
{
    public void init(Activity activity, int layout_id){}
    public void onResume(Activity activity){}
    public void onPause(){}
    public void onDestroy(){}
    public void free(){}
}
