// Stand-in for the AdBana (zennorel) SDK: base of the splash network adapters.
package com.zennorel.android.sdk.publish.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.h.AwBaseAdapter;

public abstract class AwCustomerSplashAdapter extends AwBaseAdapter {
    protected AwCustomerSplashAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    protected abstract void onPrepareSplashLayer(ViewGroup container);
}
