// Stand-in for the Immob (Lmmob) SDK: an empty wall view; displaying it tells the listener no ad came.
package cn.immob.sdk;

import android.content.Context;
import android.view.View;

public class ImmobView extends View {
    private LMAdListener listener;

    public ImmobView(Context context, String adUnitId) {
        super(context);
    }

    public void setAdListener(LMAdListener listener) {
        this.listener = listener;
    }

    public void display() {
        if (listener != null)
            listener.onFailedToReceiveAd(this, 0);
    }
}
