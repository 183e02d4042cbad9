/*
 * Adapts a banner view from an external SDK to the AwCustomerSclothAdapter contract. init builds
 * the listener. onPrepareSclothLayer then builds a new a_2 view with provider key 2, attaches that
 * listener and hands the view to the base class through sendChangeViewBeforePrepared. Preparation
 * and exposure are both reported only from the first show-success callback after each prepare,
 * guarded by isshow, and every failure becomes ERROR_NO_FILL.
 */
package com.zennorel.android.sdk.adapter.bid;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.nordaza.ads.b.a_2;

@SuppressWarnings("all")
public class BidSclothAdapter extends AwCustomerSclothAdapter {
    /**
     * 标示字符串
     */
    private static final String TAG = "ShunfeiBannerAdapter";

    /**
     * 顺飞的banner
     */
    private a_2 bannerAdView;
    /**
     * 顺飞的bannerListener
     */
    private com.nordaza.ads.b.b.a_2 bannerListener;

    /**
     * True from each prepare until the first show-success callback, which is the only one that
     * reports prepared and exposure.
     */
    boolean isshow;

    /**
     * SclothAdapter
     *
     * @param activity activity
     * @param provider 广告商
     */
    protected BidSclothAdapter(Activity activity, AwProviderBean provider) {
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
        // Only the reference is dropped, and the next prepare builds a new view regardless.
        if (bannerAdView != null) {
            bannerAdView = null;
        }
    }


    /**
     * 加载banner
     */
    @Override
    protected void onPrepareSclothLayer() {
        // An exception anywhere in setup ends the method without calling layerPreparedFailed or
        // arming isshow.
        try {
            // Initialises the shared commonlib a_2 with the activity and provider key 1 on every
            // prepare, before the view is built.
            com.nordaza.ads.commonlib.a_2.a(getActivity(), getProvider().getK(1));
            AwesomeDebug.D(TAG, "shunfei request new banner");
            if (bannerAdView != null) {
                bannerAdView = null;
            }
            // Built from getContext() and provider key 2; the listener from init must exist by
            // now, or null is attached.
            bannerAdView = new a_2(getContext(), getProvider().getK(2));
            bannerAdView.setAdListener(bannerListener);
            // The view reaches the base class before any callback is reported, and isshow is armed
            // only after this call succeeds.
            sendChangeViewBeforePrepared(bannerAdView);
            isshow = true;
        } catch (Exception e) {
        }
    }

    /**
     * dp转px
     *
     * @param context  context
     * @param densityDp densityDp
     * @return int
     */
    public static final int dip2px(Context context, int densityDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds halves up for positive values: 50 dp at density
        // 2.75 gives 137.5 + 0.5 = 138.
        return (int) ((densityDp) * scale + 0.5f);
    }

    @Override
    protected void init() {
        AwesomeDebug.i(TAG, "publisherId : " + getProvider().getK(1));
        AwesomeDebug.i(TAG, "appKey : " + getProvider().getK(2));
        AwesomeDebug.i(TAG, "appId : " + getProvider().getK(3));
        AwesomeDebug.i(TAG, "app : " + getProvider().getK(3));

        bannerListener = new com.nordaza.ads.b.b.a_2() {

            /**
             * banner加载成功
             *
             * @param bannerAdView bannerAdView
             */
            @Override
            public void onAdShowSuccess(com.nordaza.ads.b.a.a_2 bannerAdView) {

                // Reports the adapter's own view rather than the callback argument as prepared,
                // then exposure, and ignores later callbacks until the next prepare.
                if (isshow) {
                    // BidSclothAdapter.this is required because the callback parameter shadows the
                    // field of the same name.
                    layerPrepared(BidSclothAdapter.this.bannerAdView, false);
                    AwesomeDebug.D(TAG, "shunfei banner shown");
                    layerExposure();
                    isshow = false;
                }


            }

            // Close callbacks are ignored, so nothing is reported to the base class.
            @Override
            public void onAdClose(com.nordaza.ads.b.a.a_2 bannerAdView) {

            }

            /**
             * 点击事件
             *
             * @param bannerAdView bannerAdView
             */
            @Override
            public void onAdClick(com.nordaza.ads.b.a.a_2 bannerAdView) {
                AwesomeDebug.D(TAG, "shuifei banner clicked");
                layerClicked(-99.0F, -99.0F);
            }

            /**
             * 失败
             *
             * @param code          code
             * @param bannerAdView bannerAdView
             */
            @Override
            public void onAdShowFailed(int code, com.nordaza.ads.b.a.a_2 bannerAdView) {
                AwesomeDebug.D(TAG, "shunfei banner failed " + code);
                // The code is only logged; every failure reports ERROR_NO_FILL.
                layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);

            }
        };

    }

}
