/*
 * Public entry point for splash ads, where each method forwards to a SplashController created in
 * the constructor. The caller sets a container view, listener, channel and version.
 * requestAwSplash reaches the controller only on its first call per object. Unlike the other ad
 * objects, it exposes only destroy, with no pause or resume. setDefaultChannelAndVersion reads the
 * version from the package manager and the channel through ChannelUtils, substituting an empty
 * string when the channel is invalid.
 */
package com.zennorel.android.sdk.publish;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zennorel.android.sdk.common.AwCommonUtils;
import com.zennorel.android.sdk.device.DeviceInfo;
import com.zennorel.android.sdk.controller.SplashController;
import com.zennorel.android.sdk.support.apk.channel.reader.ChannelUtils;
import com.zennorel.android.sdk.publish.listener.IAwSplashListener;

/**
 * 开屏广告对象，请参照SDK文档进行接入
 */
public class Splash {
	private SplashController control;
	/**
	 * Once set, it stays true, so each Splash object makes at most one request.
	 */
	private boolean hasRequest = false;

	/**
	 * 新建一个SPlashSDK对象
	 * 
	 * @param act
	 *            activity上下文
	 * @param appID
	 *            媒体ID
	 * @param adspaceID
	 *            开屏广告位ID
	 */
	public Splash(Activity act, String appID, String adspaceID) {
		control = new SplashController(act, appID, adspaceID);
	}

	/**
	 * 销毁SDK资源，建议在页面中的onDestory()中调用此方法。<br>
	 * <b>注意：该方法必须调用，否则可能会导致内存溢出！</b>
	 */
	public final void onDestroy() {
		control.onDestroy();
	}

	/**
	 * 请求广告数据。<br>
	 */
	public final void requestAwSplash() {
		// Repeated calls after the first are ignored.
		if (!hasRequest) {
			control.request();
			hasRequest = true;
		}
	}

	/**
	 * 渠道号
	 * 
	 * @param channelID
	 *            渠道号
	 */
	public final void setChannelID(String channelID) {
		control.setChannelId(channelID);
	}

	/**
	 * 设置默认的渠道号和版本号
	 * 
	 * @param act
	 *            activity上下文
	 */
	public final void setDefaultChannelAndVersion(Context act) {
		String versionName = DeviceInfo.getVersionName(act.getPackageManager(),
				act.getPackageName());
		control.setVersionName(versionName);
		String channelID = ChannelUtils.getChannel(act);
		// An invalid channel is sent as an empty string.
		if (AwCommonUtils.isValid(channelID)) {
			control.setChannelId(channelID);
		} else {
			control.setChannelId("");
		}
	}

	/**
	 * 设置开屏广告容器。
	 * 
	 * @param root
	 *            开屏广告容器父布局
	 */
	public final void setSplashContainer(ViewGroup root) {
		control.setContainer(root);
	}

	/**
	 * 设置开屏广告回调
	 * 
	 * @param l
	 *            开屏广告回调
	 */
	public final void setSplashEventListener(IAwSplashListener l) {
		control.setListener(l);
	}

	/**
	 * 设置需要上传的版本号
	 * 
	 * @param versionName
	 */
	public final void setVersionName(String versionName) {
		control.setVersionName(versionName);
	}
}
