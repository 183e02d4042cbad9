// Stand-in for the AdBana (zennorel) SDK: base of the banner network adapters.
package com.zennorel.android.sdk.publish.adapter;

import android.app.Activity;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.h.AwBaseAdapter;

public abstract class AwCustomerSclothAdapter extends AwBaseAdapter {
    protected AwCustomerSclothAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    protected abstract void onPrepareSclothLayer();
}
