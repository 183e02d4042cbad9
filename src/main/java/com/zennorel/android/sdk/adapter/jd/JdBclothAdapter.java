/*
 * Adapts a JD modal ad view to the full-screen layer base class and reports its events back to
 * that base. init builds the listener once, and each onPrepareBcloth creates a fresh view,
 * attaches that listener and starts loading, so init has to run before any prepare or the view
 * gets a null listener. The listener's callbacks report prepared, failed, clicked and exposed to
 * the base, and onLoadingFinish sets the readiness flag that isBclothLayerReady checks. After the
 * first showSuccess of a prepare, a handler message is queued that reports the layer closed and
 * destroys the view three seconds later.
 */
package com.zennorel.android.sdk.adapter.jd;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerBclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.jd.jdadsdk.AdListener;
import com.jd.jdadsdk.JDModalAdView;

public class JdBclothAdapter extends AwCustomerBclothAdapter {
	private AdListener interstitialListener;
	private JDModalAdView interstitial;
	private static final String TAG = "JdInterstitialAdapter";
	protected boolean interstitialReady;
	// Closes the interstitial a while after it has been shown
	private final Handler JdInterstitialHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is the only code sent, from showSuccess; the close is reported to the base
			// before the view is destroyed.
			if (msg.what == 1) {
				if (interstitial != null) {
					layerClosed();
					interstitial.destroy();
				}
			}
		}
	};
	@Override
	public boolean onActivityBackPressed() {
		return false;
	}
	@Override
	public void onActivityPause() {

	}
	@Override
	public void onActivityResume() {

	}

	/**
	 * Set true on each prepare and cleared on failure or on the first showSuccess, so repeated
	 * showSuccess callbacks report exposure and schedule the auto-close only once per prepare.
	 */
	boolean isshow;

	protected JdBclothAdapter(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected final void callOnActivityDestroy() {
		if (interstitial != null) {
			interstitial.destroy();
			// Drops any pending auto-close so the handler cannot report a close for a view that
			// has already been destroyed.
			JdInterstitialHandler.removeMessages(1);
		}

	}

	@Override
	protected void onPrepareBcloth() {
		AwesomeDebug.D(TAG, "Jd request new interstitial");
		// Reset so isBclothLayerReady answers false until the new view reports onLoadingFinish.
		interstitialReady = false;
		// Please pass in the Activity context

		interstitial = new JDModalAdView(getActivity(),
				getProvider().getK(1), "320x480");
		interstitial.setAdListener(interstitialListener);
		interstitial.loadAds();
		isshow = true;

	}

	@Override
	protected void onShowBclothLayer(Activity activity) {
		interstitial.show();
	}

	@Override
	protected boolean isBclothLayerReady() {
		// Both checks are needed: the view exists from prepare onward, but the flag only turns
		// true once loading has finished.
		boolean ready = interstitial != null && interstitialReady;
		return ready;
	}

	@Override
	protected void init() {
		AwesomeDebug.i(TAG,
				"adPosid : " + getProvider().getK(1));

		interstitialListener = new AdListener() {
			@Override
			public void onClickAd() {
				AwesomeDebug.D(TAG, "Jd interstitial clicked");
				// The SDK callback gives no touch position, so -99 is passed for both coordinates.
				layerClicked(-99, -99);
			}

			@Override
			public void onLoadingFinish() {
				AwesomeDebug.D(TAG, "Jd interstitial Finish");
				// Readiness is tracked here, separately from reqSuccess, which only tells the base
				// that the layer was prepared.
				interstitialReady = true;
			}

			@Override
			public void reqFailed(int error, String msg) {
				AwesomeDebug.D(TAG, "Jd interstitial failed " + error + ":"
						+ msg);
				LayerErrorCode errorCode = decodeErrorCode(error);
				layerPreparedFailed(errorCode);
				isshow = false;
			}

			@Override
			public void reqSuccess() {
				AwesomeDebug.D(TAG, "Jd interstitial prepared");
				layerPrepared();
			}

			@Override
			public void showSuccess() {
				if (isshow) {
					AwesomeDebug.D(TAG, "Jd interstitial shown");
					layerExposure();
					JdInterstitialHandler
							.sendEmptyMessageDelayed(1, 3 * 1000);
					isshow = false;
				}
			}
		};
	}

	/**
	 * Maps an SDK error number to a layer error: 500 gives ERROR_INVALID, 501 gives ERROR_NO_FILL,
	 * 404 falls in 400..499 and gives ERROR_NETWORK_ERROR, and 200 or 502 fall through to
	 * ERROR_INTERNAL.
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
}
