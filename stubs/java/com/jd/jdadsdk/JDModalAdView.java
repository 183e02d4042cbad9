// Stand-in for the JD ad SDK: a modal ad that never loads; loading reports 501 (no fill).
package com.jd.jdadsdk;

import android.app.Activity;

public class JDModalAdView {
    private AdListener listener;

    public JDModalAdView(Activity activity, String posId, String size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        if (listener != null)
            listener.reqFailed(501, "no ad");
    }

    public void show() {
    }

    public void destroy() {
    }
}
