/*
 * Adapts a voiceads IFLYBannerAd to the AwCustomerSclothAdapter contract. Each
 * onPrepareSclothLayer destroys any earlier banner, creates a new one with provider key 2, sets
 * appid from key 1 and hands the view to the base class. It then posts a message so that, 200 ms
 * later on the handler, loadAd runs with the listener built in init. The handler also sets isok,
 * which lets only the first exposure after each load report layerExposure. On receive, the banner
 * is shown and reported as prepared, and failures are mapped through decodeErrorCode.
 */
package com.zennorel.android.sdk.adapter.ifl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.utils.device.WindowSizeUtils;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYBannerAd;

@SuppressWarnings("unused") public class IflSclothAdapter extends AwCustomerSclothAdapter {
    /**
     * tag标示
     */
    private static final String TAG = "XunfeiSclothAdapter";

    /**
     * 讯飞的bannerView
     */
    private IFLYBannerAd bannerView;

    /**
     * True from the delayed loadAd until the first exposure or a failure; exposures outside that
     * window are not reported.
     */
    private boolean isok=false;
    /**
     * Built in init; the handler passes it to loadAd, so init must run before the first delayed
     * message is handled.
     */
    IFLYAdListener mAdListener;
    /**
     * SclothAdapter
     *
     * @param activity activity
     * @param provider 广告商
     */
    protected IflSclothAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    @Override public void onActivityPause() {

    }

    @Override public void onActivityResume() {

    }

    @Override protected final void callOnActivityDestroy() {
        // Destroying and nulling the banner makes any pending handler message find no banner and
        // skip loadAd.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * 设置bannerView的尺寸
     *
     * @param viewSize viewSize
     */
    private final void setDefaultSize(ViewSize viewSize) {
        // SCLOTH_SIZE_AUTO picks 728X90 when WindowSizeUtils reports a tablet and 320X50
        // otherwise, and any other size is stored unchanged. In the AUTO case the cast needs
        // getContext() to be an Activity.
        if (viewSize == ViewSize.SCLOTH_SIZE_AUTO) {
            if (WindowSizeUtils.isTablet((Activity) getContext())) {
                SclothSize = ViewSize.SCLOTH_SIZE_728X90;
            } else {
                SclothSize = ViewSize.SCLOTH_SIZE_320X50;
            }
        } else {
            SclothSize = viewSize;
        }
    }

    /**
     * 请求自己的bannerView
     */
    @Override protected void onPrepareSclothLayer() {
        AwesomeDebug.D(TAG, "xunfei request new banner");
        // The earlier banner is destroyed first so the adapter holds only one SDK banner at a
        // time.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView=IFLYBannerAd.createBannerAd(getActivity(),getProvider().getK(2));
        // When createBannerAd returns null, nothing more happens: no load is scheduled and no
        // failure is reported.
        if (bannerView != null) {
            bannerView.setParameter("debug_mode","true");
            bannerView.setParameter("appid", getProvider().getK(1));
            bannerView.setAdSize(IFLYAdSize.BANNER);
            // The view goes to the base class before loading, and loadAd waits 200 ms on
            // destoryHandler instead of running here.
            sendChangeViewBeforePrepared(bannerView);
            destoryHandler.sendEmptyMessageDelayed(1,200);
        }
    }
    /**
     * 延迟加载banner
     */
    private final Handler destoryHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            // A pending message loads whichever banner the field holds when it runs, and skips the
            // load if the banner was destroyed meanwhile.
            if (msg.what == 1) {
                if (bannerView != null) {
                    bannerView.loadAd(mAdListener);
                    // Set only after loadAd has been called, which arms a single exposure report
                    // for this load.
                    isok=true;
                }
            }
        }
    };
    @Override
    protected void init() {
        AwesomeDebug.i(TAG, "adppid :" + getProvider().getK(1));
        AwesomeDebug.i(TAG, "adPlaceId :" + getProvider().getK(2));
        createBannerListener();
    }
    /**
     * bannerListener
     */
     private void createBannerListener() {
        mAdListener = new IFLYAdListener() {
            @Override public void onAdClick() {
                AwesomeDebug.D(TAG, "xunfei banner click");
                layerClicked(-99.0F, -99.0F);
            }

            @Override public void onAdClose() {

            }

            @Override public void onAdExposure() {

                AwesomeDebug.D(TAG, "Xunfei banner shown");
                // Only the first exposure after a load reports; later ones are logged only.
                if (isok) {
                    layerExposure();
                    isok=false;
                }

            }

            @Override public void onAdFailed(AdError adError) {
                AwesomeDebug.D(TAG, "xunfei banner failed " + adError.getErrorCode());
                // isok is cleared so that no exposure is reported until the next delayed load.
                layerPreparedFailed(decodeErrorCode(adError.getErrorCode()));
                isok=false;

            }

            @Override public void onAdReceive() {
                // Any exception here ends the callback without a prepared or a failed report.
                try {
                    if (bannerView != null) {
                        AwesomeDebug.D(TAG, "xunfei banner prepared");
                        // showAd is called before layerPrepared, and the prepared report passes
                        // the banner itself as the view.
                        bannerView.showAd();
                        layerPrepared(bannerView, false);
                    }
                } catch (NullPointerException e) {

                } catch (Exception ignored) {

                }
            }

            @Override public void onConfirm() {

            }

            @Override public void onCancel() {

            }
        };
    }
    /**
     * 70204 gives ERROR_NO_FILL and 71008 or 71009 give ERROR_NETWORK_ERROR; anything else, such
     * as 70200, gives ERROR_INTERNAL.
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
