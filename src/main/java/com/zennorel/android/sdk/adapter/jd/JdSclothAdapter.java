/*
 * Adapts a JD banner view to the floating-layer base class. Each onPrepareSclothLayer destroys any
 * earlier banner and builds a new one at the size chosen by calculateBannerSize. It attaches the
 * listener made in init, asks for one ad, starts loading and hands the view to the base before any
 * result arrives. The listener reports prepared with the view and reports exposure once, gated by
 * isshow. Every request failure is reported as ERROR_INTERNAL, whatever the SDK code.
 */
package com.zennorel.android.sdk.adapter.jd;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.jd.jdadsdk.AdListener;
import com.jd.jdadsdk.JDBannerAdView;

public class JdSclothAdapter extends AwCustomerSclothAdapter {

	private AdListener bannerListener;
	private JDBannerAdView banner;
	private static final String TAG = "JdBannerAdapter";
	boolean isshow;

	/**
	 * On message code 1, tears the banner down through callOnActivityDestroy if one still exists.
	 */
	private final Handler JdbannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (banner != null) {
					callOnActivityDestroy();
				}
			}
		}
	};

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {

	}

	protected JdSclothAdapter(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected final void callOnActivityDestroy() {
		if (banner != null) {
			banner.destroy();
			// Nulling the field lets the later null checks in the handler and in reqSuccess skip a
			// banner that has been destroyed.
			banner = null;
		}
	}

	@Override
	protected void onPrepareSclothLayer() {
		AwesomeDebug.D(TAG, "Jd request new banner");
		// The old banner is destroyed before it is replaced, so the adapter holds at most one live
		// banner view.
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
		// Please pass in the Activity context
		banner = new JDBannerAdView(getActivity(),
				getProvider().getK(1), calculateBannerSize());

		if (banner != null) {

			banner.setAdListener(bannerListener);
			banner.setAdCount(1);
			banner.loadAds();
			// The view goes to the base right away, before reqSuccess or reqFailed reports the
			// outcome of the load.
			sendChangeViewBeforePrepared(banner.getView());
		}
		isshow = true;

	}

	@Override
	protected void init() {
		AwesomeDebug.i(TAG,  "adPosid : " + getProvider().getK(1));
		
		bannerListener = new AdListener() {

			@Override
			public void onClickAd() {
				AwesomeDebug.D(TAG, "Jd banner clicked");
				layerClicked(-99, -99);
			}

			@Override
			public void onLoadingFinish() {

			}

			@Override
			public void reqFailed(int error, String msg) {
				// Cleared first, so any later reqSuccess or showSuccess for this prepare is
				// ignored.
				isshow = false;
				AwesomeDebug.D(TAG, "Jd banner failed " + error + ":" + msg);
				// The SDK error number is only logged; the base always receives ERROR_INTERNAL.
				layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
			}

			@Override
			public void reqSuccess() {
				// Only a prepare that has not failed or already been shown reports prepared, and
				// only when a banner exists.
				if (isshow) {
					AwesomeDebug.D(TAG, "Jd banner prepared");
					if (banner != null) {
						layerPrepared(banner.getView(), false);
					}
				}
			}

			@Override
			public void showSuccess() {
				if (isshow) {
					isshow = false;
					AwesomeDebug.D(TAG, "Jd banner shown");
					layerExposure();
				}
			}
		};
	}

	/**
	 * Same mapping as the full-screen adapter: 500 gives INVALID, 501 gives NO_FILL, 400 to 499
	 * gives NETWORK_ERROR, and anything else gives INTERNAL.
	 */
	private LayerErrorCode decodeErrorCode(int errorCode) {
		LayerErrorCode code ;
		if (errorCode == 500) {
			code = LayerErrorCode.ERROR_INVALID;
		}else if (errorCode == 501) {
			code = LayerErrorCode.ERROR_NO_FILL;
		} else if (errorCode >= 400 && errorCode < 500) {
			code = LayerErrorCode.ERROR_NETWORK_ERROR;
		} else {
			code = LayerErrorCode.ERROR_INTERNAL;
		}
		return code;
	}

	/**
	 * Defaults to "320x50". SCLOTH_SIZE_728X90 requests "640x100", and any size other than these
	 * two also falls back to "320x50".
	 */
	private String calculateBannerSize() {
		String str = "320x50";
		if (SclothSize == ViewSize.SCLOTH_SIZE_320X50) {
			str = "320x50";
		} else if (SclothSize == ViewSize.SCLOTH_SIZE_728X90) {
			str = "640x100";
		}
		return str;
	}

}
