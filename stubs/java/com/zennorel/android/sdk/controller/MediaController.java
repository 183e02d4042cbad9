// Stand-in for the AdBana (zennorel) SDK: the video ad controller; it requests and plays nothing.
package com.zennorel.android.sdk.controller;

import android.app.Activity;

import com.zennorel.android.sdk.publish.enumbean.MediaStatus;
import com.zennorel.android.sdk.publish.listener.IAwMediaListener;

public class MediaController {
    public MediaController(Activity activity, String appId, String adspaceId) {
    }

    public void setListener(IAwMediaListener listener) {
    }

    public void setChannelId(String channelId) {
    }

    public void setVersionName(String versionName) {
    }

    public void request() {
    }

    /** Nothing was loaded: no status to give. */
    public MediaStatus show() {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
