/*
 * Adapts a splash a_2 object from an external SDK to the AwCustomerSplashAdapter contract. init
 * sets up the shared commonlib a_2 with the activity and provider key 1. Each onPrepareSplashLayer
 * then builds a new listener bound to the given container and a new a_2 with key 2. Once loaded,
 * the ad is placed into the container. Later callbacks report exposure, clicks, failures as
 * ERROR_NO_FILL, and at most one close per prepare, guarded by isGB.
 */
package com.zennorel.android.sdk.adapter.bid;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSplashAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.nordaza.ads.c.a.a_2;

@SuppressWarnings("unused")
public class BidSplashAdapter extends AwCustomerSplashAdapter{
    /**
     * 日志标示字符串
     */
    private static final String TAG = "ShunfeiSplashAdapter";
    /**
     * 顺飞的SplashAd
     */
    private a_2 splashAd;

    /**
     * 顺飞的SplashListener
     */
    private com.nordaza.ads.c.b.a_2 splashListener;
    /**
     * 开屏容器
     */
    private ViewGroup container;

    /**
     * Set once a close has been reported and reset on each prepare, so each splash reports at most
     * one close.
     */
    boolean isGB;
    boolean isshow;

    /**
     * SplashAdapter
     * @param activity activity
     * @param provider 广告商
     */
    protected BidSplashAdapter(Activity activity, AwProviderBean provider) {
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

    }

    /**
     * The commonlib a_2 setup runs here and not in onPrepareSplashLayer, so every prepare relies
     * on init having run.
     */
    @Override protected void init() {
        AwesomeDebug.i(TAG, "appId : " + getProvider().getK(1));
        AwesomeDebug.i(TAG, "pId : " + getProvider().getK(2));
        com.nordaza.ads.commonlib.a_2.a(getActivity(), getProvider().getK(1));
        com.nordaza.ads.commonlib.a_2.b(true);
        com.nordaza.ads.commonlib.a_2.a(true);
    }

    /**
     * 501 gives ERROR_NO_FILL, 500 gives ERROR_INVALID, 450 falls in 400 to 499 and gives
     * ERROR_NETWORK_ERROR, and 600 gives ERROR_INTERNAL.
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

    @Override
    protected void onPrepareSplashLayer(final ViewGroup container) {
        AwesomeDebug.D(TAG, "shunfei request new splash");
        // A new listener is built on each prepare because it captures this call's container.
        splashListener = new com.nordaza.ads.c.b.a_2() {

            // Reads the splashAd field, which is assigned below before b() is called, so it refers
            // to this prepare's ad.
            @Override
            public void onAdLoaded() {
                //第二步.将View添加到屏幕上
                splashAd.b(container);

            }

            @Override public void onFailed(int code) {
                AwesomeDebug.D(TAG, "shunfei splash failed " + code);
                // The code is only logged; every failure reports ERROR_NO_FILL.
                layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
            }

            @Override public void onAdShowSuccess() {
                AwesomeDebug.D(TAG, "shunfei splash shown");
                // Exposure is reported on every show-success callback, with no once-only guard.
                layerExposure();
            }

            @Override public void onAdClose() {
                AwesomeDebug.D(TAG, "shunfei splash closed");
                // Only the first close after a prepare calls layerClosed; repeats are ignored.
                if (!isGB) {
                    layerClosed();
                    isGB = true;
                }
            }

            @Override public void onAdClick() {
                AwesomeDebug.D(TAG, "shunfei splash clicked");
                layerClicked(-99.0F, -99.0F);
            }
        };
        // Reset before the SDK object is built so that a close from this request is reported.
        isGB = false;
        splashAd = new a_2(getProvider().getK(2));
        splashAd.a(splashListener);
        splashAd.b();
    }

    private int dip2px(Context context, int densityDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds by adding 0.5 before the cast: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which
        // truncates to 15.
        return (int) ((densityDp) * scale + 0.5f);
    }
}
