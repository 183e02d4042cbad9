// Stand-in for the AdBana (zennorel) SDK: the floating banner controller; it requests and shows nothing.
package com.zennorel.android.sdk.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.publish.listener.IAwSclothListener;

public class SclothController {
    public SclothController(Activity activity, String appId, String adspaceId) {
    }

    public void setListener(IAwSclothListener listener) {
    }

    public void setContainer(ViewGroup root, ViewSize size) {
    }

    public void setChannelId(String channelId) {
    }

    public void setVersionName(String versionName) {
    }

    public void request() {
    }

    public void dismiss() {
    }

    public void resume() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
