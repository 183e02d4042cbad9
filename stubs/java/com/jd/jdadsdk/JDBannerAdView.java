// Stand-in for the JD ad SDK: an empty banner; loading reports 501 (no fill).
package com.jd.jdadsdk;

import android.app.Activity;
import android.view.View;

public class JDBannerAdView {
    private final View view;
    private AdListener listener;

    public JDBannerAdView(Activity activity, String posId, String size) {
        view = new View(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdCount(int count) {
    }

    public void loadAds() {
        if (listener != null)
            listener.reqFailed(501, "no ad");
    }

    public View getView() {
        return view;
    }

    public void destroy() {
    }
}
