// Stand-in for the Shunfei (nordaza) ad SDK: an interstitial that never loads; loading reports 501 (no fill).
package com.nordaza.ads.interstitial.a;

public class a_2 {
    private com.nordaza.ads.interstitial.b.a_2 listener;

    public a_2(String placementId) {
    }

    /** Sets the listener. */
    public void a(com.nordaza.ads.interstitial.b.a_2 listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void b() {
        if (listener != null)
            listener.onAdShowFailed(501);
    }

    /** Whether an ad is ready. */
    public boolean c() {
        return false;
    }

    /** Shows. */
    public void d() {
    }
}
