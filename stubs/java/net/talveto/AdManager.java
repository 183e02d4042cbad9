// Stand-in for the talveto ad SDK: no ad is ever received, so each request ends in the view's failure call.
package net.talveto;

import android.content.Context;
import android.os.Handler;

import net.talveto.entity.Ad;

final class AdManager {
    private static final AdManager instance = new AdManager();

    static AdManager getInstance(Context context) {
        return instance;
    }

    void requestAd(AdView adView, Handler handler) {
        adView.displayNextAd(null);
    }

    void addClickResponse(AdView adView, int adId, Ad ad, String clickResponse) {
    }
}
