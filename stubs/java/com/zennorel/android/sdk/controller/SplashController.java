// Stand-in for the AdBana (zennorel) SDK: the splash controller; it requests and shows nothing.
package com.zennorel.android.sdk.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.publish.listener.IAwSplashListener;

public class SplashController {
    public SplashController(Activity activity, String appId, String adspaceId) {
    }

    public void setListener(IAwSplashListener listener) {
    }

    public void setContainer(ViewGroup root) {
    }

    public void setChannelId(String channelId) {
    }

    public void setVersionName(String versionName) {
    }

    public void request() {
    }

    public void onDestroy() {
    }
}
