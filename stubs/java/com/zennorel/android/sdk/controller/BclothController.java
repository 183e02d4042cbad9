// Stand-in for the AdBana (zennorel) SDK: the full-screen ad controller; it requests and shows nothing.
package com.zennorel.android.sdk.controller;

import android.app.Activity;

import com.zennorel.android.sdk.publish.listener.IAwBclothListener;

public class BclothController {
    public BclothController(Activity activity, String appId, String adspaceId) {
    }

    public void setListener(IAwBclothListener listener) {
    }

    public void setChannelId(String channelId) {
    }

    public void setVersionName(String versionName) {
    }

    public void request() {
    }

    public void show(boolean delayShown) {
    }

    public void cancelDelayShown() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
