// Stand-in for the AdBana (zennorel) SDK: base of the full-screen network adapters.
package com.zennorel.android.sdk.publish.adapter;

import android.app.Activity;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.h.AwBaseAdapter;

public abstract class AwCustomerBclothAdapter extends AwBaseAdapter {
    protected AwCustomerBclothAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    protected abstract void onPrepareBcloth();

    protected abstract void onShowBclothLayer(Activity activity);

    protected abstract boolean isBclothLayerReady();

    public abstract boolean onActivityBackPressed();
}
