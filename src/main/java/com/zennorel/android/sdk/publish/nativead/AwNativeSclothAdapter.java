/*
 * Base for native ad adapters that render HTML in a transparent WebView and pass load results and
 * taps to subclasses. A subclass calls createWebview first, may then register objects through
 * addJSInterface, and then calls loadData. When the page finishes without a load error,
 * webLayerPrepared receives the view. Any navigation the page attempts goes to
 * webLayerClickedAndRequestBrowser instead.
 */
package com.zennorel.android.sdk.publish.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennorel.android.sdk.common.AwCommonUtils;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.h.AwBaseAdapter;
import com.zennorel.android.sdk.utils.AwesomeLayerSizeCalculater;

public abstract class AwNativeSclothAdapter extends AwBaseAdapter {

	private static final String TAG = "AwWebSclothLayer";

	// 开关
	public static final boolean onoff = true;
	
	
	protected int webHeight;
	protected int webWidth; 

	protected WebView web;
	protected boolean sclothPageError;

	/**
	 * Index 0 holds x and index 1 holds y, as reported by MotionEvent.getX and getY. Both arrays
	 * are overwritten on every gesture.
	 */
	protected float[] upPoint = new float[2];
	protected float[] downPoint = new float[2];

	protected final void addJSInterface(Object comp, String varname) {
		// Before createWebview has run, web is null and nothing is registered, so registration
		// must follow createWebview.
		if (web != null) {
			web.addJavascriptInterface(comp, varname);
		}
	}

	protected abstract void calculateRequestSize();

	protected final void calculateWebSize() {
		int[] wh = AwesomeLayerSizeCalculater.calculateLayerSize(getActivity(),
				SclothSize);
		webWidth = wh[0];
		webHeight = wh[1];
	}

	protected AwNativeSclothAdapter(Activity activityContext,
			AwProviderBean bean) {
		super(activityContext, bean);

	}

	protected final WebViewClient createViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webLayerClickedAndRequestBrowser(url);
				// Returning true stops the WebView from navigating, so every link the page follows
				// is handed to the subclass while the ad page stays loaded.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only loadData clears the flag. A page that failed therefore never reports
				// readiness, even though onPageFinished still fires.
				if (!sclothPageError) {
					webLayerPrepared(view);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				sclothPageError = true;
			}
		};
	}

	protected final void createWebview(final View.OnClickListener listener) {

		// 记录按下/抬起坐标，抬起时回调点击
		web = new WebView(getContext()) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint[0] = event.getX();
					downPoint[1] = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					upPoint[0] = event.getX();
					upPoint[1] = event.getY();
					// The listener fires on every ACTION_UP, whether the gesture was a tap or a
					// drag. Subclasses can compare downPoint and upPoint to tell the two apart.
					if (listener != null) {
						listener.onClick(this);
					}
					break;
				default:
					break;
				}
				return super.onTouchEvent(event);
			}
		};

		web.setBackgroundColor(Color.TRANSPARENT);
		web.getSettings().setJavaScriptEnabled(true);
		web.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.setVerticalScrollBarEnabled(false); // 垂直不显示
		web.setHorizontalScrollBarEnabled(false); // 水平不显示

		web.setWebViewClient(this.createViewClient());
	}

	/**
	 * 获取a标签点击地址
	 * 
	 * @return
	 */
	public String getaTagUrl() {
		return aTagUrl;
	}

	protected abstract void webLayerPrepared(View sclothView);

	protected final void loadData(String data) {
		// The flag is reset before each load so an error from a previous page cannot block
		// webLayerPrepared for this one.
		sclothPageError = false;
		if (web != null) {
			web.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}

	}

	protected abstract void webLayerClickedAndRequestBrowser(String url);

	protected final void requestWebActivity(String link, boolean nobrowser) {
		AwCommonUtils.openWebActivity(getContext(), link, nobrowser);
	}

	protected final void requestSystemBrowser(String link) {
		AwCommonUtils.openSystemBrowser(getContext(), link);

	}

	/**
	 * 设置a标签点击地址
	 * 
	 * @param aTagUrl
	 */
	public void setaTagUrl(String aTagUrl) {
		this.aTagUrl = aTagUrl;
	}

	String aTagUrl = "http://com.aw.native/click";

}
