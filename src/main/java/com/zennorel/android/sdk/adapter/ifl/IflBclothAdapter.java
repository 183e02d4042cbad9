/*
 * Adapts a voiceads IFLYInterstitialAd to the AwCustomerBclothAdapter contract. init creates one
 * IFLYAdListener. Each onPrepareBcloth passes that listener to loadAd on a freshly created ad,
 * built with provider key 2 and given key 1 as appid. isInterstitialReady is cleared on prepare,
 * exposure and failure, set only on receive, and gates both isBclothLayerReady and
 * onShowBclothLayer. Close and failure callbacks destroy the ad after reporting to the base class.
 */
package com.zennorel.android.sdk.adapter.ifl;

import android.app.Activity;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerBclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYInterstitialAd;

@SuppressWarnings("unused")
public class IflBclothAdapter extends AwCustomerBclothAdapter {
    /**
     * 日志标示
     */
    private static final String TAG = "XunfeiInstertitialAdapter";

    /**
     * 讯飞的插屏
     */
    private IFLYInterstitialAd instertitial;
    /**
     * 讯飞的插屏监听
     */
    private IFLYAdListener instertitialListener;

    private boolean isSH;

    /**
     * 是否就绪
     */
    private boolean isInterstitialReady = false;

    /**
     * BclothAdapter
     *
     * @param activity activity
     * @param provider 广告商
     */
    protected IflBclothAdapter(Activity activity, AwProviderBean provider) {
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
        // Destroys the SDK ad but leaves the field pointing at it.
        if (instertitial != null) {
            instertitial.destroyAd();
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    /**
     * 加载自己的插屏
     */
    @Override
    protected void onPrepareBcloth() {
        AwesomeDebug.D(TAG, "Xunfei request new interstitial");
        // Cleared before the new ad is created, so readiness reflects only this request.
        isInterstitialReady = false;
        instertitial = IFLYInterstitialAd.createInterstitialAd(getActivity(), getProvider().getK(2));
        // Key 1 is set as the appid parameter and key 2 goes to createInterstitialAd, both before
        // loadAd.
        instertitial.setParameter("appid", getProvider().getK(1));
        instertitial.setAdSize(IFLYAdSize.INTERSTITIAL);
        // Uses the listener that createListener built during init, so init must run before the
        // first prepare.
        instertitial.loadAd(instertitialListener);
    }

    /**
     * 显示自己的插屏
     *
     * @param activity activity
     */
    @Override
    protected void onShowBclothLayer(Activity activity) {
        // Does nothing when the ad is not ready, and reports no failure.
        if (instertitial != null && isInterstitialReady) {
            instertitial.showAd();
        }
    }

    /**
     * 是否准备好
     *
     * @return boolean
     */
    @Override
    protected boolean isBclothLayerReady() {
        return instertitial != null && isInterstitialReady;
    }

    @Override
    protected void init() {
        AwesomeDebug.i(TAG, "appSid : " + getProvider().getK(1));
        AwesomeDebug.i(TAG, "adPlaceID : " + getProvider().getK(2));
        createListener();
    }

    /**
     * instertitialListener
     */
    private void createListener() {
        // The null check keeps a single listener for the adapter's lifetime, and every ad created
        // by prepare shares it.
        if (instertitialListener == null) {
            instertitialListener = new IFLYAdListener() {

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

                /**
                 * 点击事件
                 */
                @Override
                public void onAdClick() {
                    AwesomeDebug.D(TAG, "xunfei interstitial clicked");
                    layerClicked(-99.0F, -99.0F);
                }

                /**
                 * 关闭
                 */
                @Override
                public void onAdClose() {
                    AwesomeDebug.D(TAG, "xunfei interstitial closed");
                    // layerClosed is reported before destroyAd, and the field still references the
                    // destroyed ad until the next prepare replaces it.
                    layerClosed();
                    instertitial.destroyAd();
                }

                /**
                 * 展现
                 */
                @Override
                public void onAdExposure() {
                    // Cleared on exposure, so onShowBclothLayer will not show the same ad again
                    // until a new prepare succeeds.
                    isInterstitialReady = false;
                    AwesomeDebug.D(TAG, "xunfei interstitial shown");
                    layerExposure();

                }

                /**
                 * 加载失败
                 * @param error error
                 */
                @Override
                public void onAdFailed(AdError error) {
                    isInterstitialReady = false;
                    // Keeps a local reference so destroyAd acts on the ad that was current when
                    // the callback started, even if the field is reassigned during
                    // layerPreparedFailed.
                    IFLYInterstitialAd failedAd = instertitial;
                    AwesomeDebug.D(TAG, "xunfei interstitial prepare failed " + error.getErrorCode());
                    // The SDK code is translated through decodeErrorCode instead of always
                    // reporting ERROR_NO_FILL.
                    layerPreparedFailed(decodeErrorCode(error.getErrorCode()));
                    failedAd.destroyAd();
                }

                /**
                 * 加载完成
                 */
                @Override
                public void onAdReceive() {
                    // Set before layerPrepared so the adapter already counts as ready while
                    // layerPrepared runs.
                    isInterstitialReady = true;
                    AwesomeDebug.D(TAG, "xunfei interstitial prepared");
                    layerPrepared();
                }
            };
        }

    }

    /**
     * 70204 gives ERROR_NO_FILL and 71008 or 71009 give ERROR_NETWORK_ERROR; any other code, such
     * as 71010, gives ERROR_INTERNAL.
     */
    private LayerErrorCode decodeErrorCode(int code) {
        if (code == 70204) {
            return LayerErrorCode.ERROR_NO_FILL;
        } else if (code == 71008 || code == 71009) {
            return LayerErrorCode.ERROR_NETWORK_ERROR;
        }

        return LayerErrorCode.ERROR_INTERNAL;
    }
}
