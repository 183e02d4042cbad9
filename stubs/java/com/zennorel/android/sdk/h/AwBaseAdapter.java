// Stand-in for the AdBana (zennorel) SDK: base of the network adapters; layer events go nowhere.
package com.zennorel.android.sdk.h;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;

public abstract class AwBaseAdapter {
    private final Activity activity;
    private final AwProviderBean provider;
    protected ViewSize SclothSize = ViewSize.SCLOTH_SIZE_AUTO;

    protected AwBaseAdapter(Activity activity, AwProviderBean provider) {
        this.activity = activity;
        this.provider = provider;
    }

    protected abstract void init();

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    protected abstract void callOnActivityDestroy();

    protected final Activity getActivity() {
        return activity;
    }

    protected final Context getContext() {
        return activity;
    }

    protected final AwProviderBean getProvider() {
        return provider;
    }

    protected final void layerPrepared() {
    }

    protected final void layerPrepared(View view, boolean animate) {
    }

    protected final void layerPreparedFailed(LayerErrorCode code) {
    }

    protected final void layerExposure() {
    }

    protected final void layerClicked(float x, float y) {
    }

    protected final void layerClosed() {
    }

    protected final void sendChangeViewBeforePrepared(View view) {
    }
}
