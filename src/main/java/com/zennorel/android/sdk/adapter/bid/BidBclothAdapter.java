/*
 * Adapts an interstitial-style a_2 object from an external SDK to the AwCustomerBclothAdapter
 * contract. init builds one listener that turns SDK callbacks into layerPrepared,
 * layerPreparedFailed, layerExposure, layerClosed and layerClicked calls. onPrepareBcloth attaches
 * that listener to a freshly built a_2, so init has to run first. The interstitialReady flag is
 * cleared on each prepare and set only by the loaded callback, and it gates both
 * isBclothLayerReady and onShowBclothLayer. The isshow flag limits exposure reporting to the first
 * show-success callback after each prepare.
 */
package com.zennorel.android.sdk.adapter.bid;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerBclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.nordaza.ads.interstitial.a.a_2;

@SuppressWarnings("unused")
public class BidBclothAdapter extends AwCustomerBclothAdapter {
    /**
     * 插屏请求消息
     */
    private static final int REQ_INTERSTITIAL = 801;
    /**
     * 日志标示字符串
     */
    private static final String TAG = "ShunfeiInterstitialAdapter";
    /**
     * 顺飞的插屏，注意是插屏，他这设计不合理
     */
    private com.nordaza.ads.interstitial.a.a_2 interstitial;
    /**
     * 顺飞的插屏监听
     */
    private com.nordaza.ads.interstitial.b.a_2 interstitialListener;

    /**
     * ready标示
     */
    protected boolean interstitialReady;

    /**
     * 是否还需上报展示
     */
    boolean isshow;

    /**
     * 收到插屏请求消息时重新标记需要上报展示
     */
    private final Handler gdtInterstitialHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sets isshow again only while an ad object exists, which allows one more exposure
            // report from the next show-success callback.
            if (msg.what == REQ_INTERSTITIAL && interstitial != null) {
                isshow = true;
            }
        }
    };


    /**
     * BclothAdapter
     *
     * @param activity activity
     * @param provider 广告商
     */
    protected BidBclothAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    //销毁
    @Override
    protected final void callOnActivityDestroy() {
        // Only the reference is dropped and no SDK teardown is called, so the next prepare always
        // builds a new object.
        if (interstitial != null) {
            interstitial = null;
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    protected void onPrepareBcloth() {
        // Passes the activity and provider key 1 to the shared commonlib a_2 on every prepare,
        // before the interstitial object is built with key 2.
        com.nordaza.ads.commonlib.a_2.a(getActivity(), getProvider().getK(1));
        com.nordaza.ads.commonlib.a_2.b(true);
        AwesomeDebug.D(TAG, "shunfei request new interstitial");
        // Cleared before the new object exists, so isBclothLayerReady returns false until the
        // loaded callback for this request sets it.
        interstitialReady = false;
        interstitial = new a_2(getProvider().getK(2));

        // Attaches the listener that init built, so init must have run before the first prepare.
        interstitial.a(interstitialListener);
        interstitial.b();
        // Re-arms exposure reporting so that only the next show-success callback reports.
        isshow = true;
    }

    @Override
    protected void onShowBclothLayer(Activity activity) {
        // Shows only after the loaded callback and when c() also returns true; otherwise the call
        // does nothing and reports no failure.
        if (interstitialReady && interstitial != null) {
            if (interstitial.c()) {
                interstitial.d();
            }
        }
    }

    @Override
    protected boolean isBclothLayerReady() {
        return interstitial != null && interstitialReady;
    }

    @Override
    protected void init() {
        AwesomeDebug.i(TAG, "appId : " + getProvider().getK(1));
        AwesomeDebug.i(TAG, "pId : " + getProvider().getK(2));
        interstitialListener = new com.nordaza.ads.interstitial.b.a_2() {
            @Override
            public void onAdShowSuccess() {
                // The first show-success callback after a prepare calls layerExposure and clears
                // the flag, and later ones are ignored until the next prepare.
                if (isshow) {
                    AwesomeDebug.D(TAG, "gdt interstitial shown");
                    layerExposure();
                    isshow = false;
                }

            }

            @Override
            public void onAdShowFailed(int code) {
                AwesomeDebug.D(TAG, "shunfei interstitial failed " + code);
                // The SDK code is only logged; every show failure is reported as ERROR_NO_FILL.
                layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
            }

            @Override
            public void onAdLoaded() {
                // Set before layerPrepared so that isBclothLayerReady already returns true while
                // layerPrepared runs.
                interstitialReady = true;
                AwesomeDebug.D(TAG, "gdt interstitial prepared");
                layerPrepared();

            }

            @Override
            public void onAdClose() {
                AwesomeDebug.D(TAG, "gdt interstitial closed");
                layerClosed();
            }

            @Override
            public void onAdClick() {
                AwesomeDebug.D(TAG, "gdt interstitial clicked");
                // The callback carries no position, so fixed values of -99 are passed for both
                // coordinates.
                layerClicked(-99.0F, -99.0F);
            }

        };
    }

    /**
     * Maps a numeric code in order: 500 gives ERROR_INVALID, 501 gives ERROR_NO_FILL, and 400 to
     * 499 gives ERROR_NETWORK_ERROR. For example, 404 gives ERROR_NETWORK_ERROR, while 502 falls
     * through to ERROR_INTERNAL.
     */
    private LayerErrorCode decodeErrorCode(int code) {
        if (code == 500) {
            return LayerErrorCode.ERROR_INVALID;
        } else if (code == 501) {
            return LayerErrorCode.ERROR_NO_FILL;
        } else if (code >= 400 && code < 500) {
            return LayerErrorCode.ERROR_NETWORK_ERROR;
        }

        return LayerErrorCode.ERROR_INTERNAL;
    }
}
