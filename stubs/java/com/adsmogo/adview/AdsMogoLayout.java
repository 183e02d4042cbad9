// Stand-in for the AdsMogo SDK: an empty banner frame; no ad is requested, its listener is told none came.
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {
    public boolean downloadIsShowDialog = false;

    public AdsMogoLayout(Activity activity, String appKey, int type) {
        super(activity);
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        if (listener != null)
            listener.onFailedReceiveAd();
    }

    public static void clear() {
    }

    public void clearThread() {
    }
}
