// Stand-in for the talveto ad SDK: the layout that shows one ad, and remembers the banner that asked.
package net.talveto;

import android.content.Context;
import android.widget.RelativeLayout;

import net.talveto.entity.Ad;

final class AdLoader extends RelativeLayout {
    private static AdLoader instance;
    private AdView adView;

    private AdLoader(Context context) {
        super(context);
    }

    static AdLoader getInstance(Context context) {
        if (instance == null)
            instance = new AdLoader(context.getApplicationContext());
        return instance;
    }

    void showAd(AdView adView, Ad ad, boolean animate) {
        this.adView = adView;
    }

    AdView getAdView() {
        return adView;
    }

    void release() {
        adView = null;
    }
}
