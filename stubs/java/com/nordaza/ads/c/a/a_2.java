// Stand-in for the Shunfei (nordaza) ad SDK: a splash that never loads; loading reports 501 (no fill).
package com.nordaza.ads.c.a;

import android.view.ViewGroup;

public class a_2 {
    private com.nordaza.ads.c.b.a_2 listener;

    public a_2(String placementId) {
    }

    /** Sets the listener. */
    public void a(com.nordaza.ads.c.b.a_2 listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void b() {
        if (listener != null)
            listener.onFailed(501);
    }

    /** Shows in the container. */
    public void b(ViewGroup container) {
    }
}
