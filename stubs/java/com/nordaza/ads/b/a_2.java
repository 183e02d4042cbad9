// Stand-in for the Shunfei (nordaza) ad SDK: an empty banner; its listener is told 501 (no fill).
package com.nordaza.ads.b;

import android.content.Context;

public class a_2 extends com.nordaza.ads.b.a.a_2 {
    public a_2(Context context, String placementId) {
        super(context);
    }

    public void setAdListener(com.nordaza.ads.b.b.a_2 listener) {
        if (listener != null)
            listener.onAdShowFailed(501, this);
    }
}
