/*
 * Public entry point for video ads, where each method forwards to a MediaController created in the
 * constructor. Lifecycle calls and the listener, channel and version settings pass straight
 * through. requestMedia reaches the controller only on its first call per object. showMedia
 * returns the controller's MediaStatus to the caller. setDefaultChannelAndVersion fills in the
 * version name from the package manager and the channel through ChannelUtils, sending an empty
 * string when the channel is invalid.
 */
package com.zennorel.android.sdk.publish;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.common.AwCommonUtils;
import com.zennorel.android.sdk.device.DeviceInfo;
import com.zennorel.android.sdk.controller.MediaController;
import com.zennorel.android.sdk.support.apk.channel.reader.ChannelUtils;
import com.zennorel.android.sdk.publish.enumbean.MediaStatus;
import com.zennorel.android.sdk.publish.listener.IAwMediaListener;

/**
 *视频广告对象，请参照SDK文档进行使用
 */
public final class Media {

	private final MediaController control;
	/**
	 * Once set, it stays true, so each Media object issues at most one request.
	 */
	private boolean hasRequest = false;

	/**
	 * 
	 * @param act
	 *            activity上下文
	 * @param appID
	 *            媒体ID
	 * @param adspaceID
	 *            广告位ID
	 */
	public Media(Activity act, String appID, String adspaceID) {
		control = new MediaController(act, appID, adspaceID);
	}

	/**
	 * 销毁SDK资源，建议在页面中的onDestory()中调用此方法。<br>
	 * <b>注意：该方法必须调用，否则可能会导致内存溢出！</b>
	 */
	public final void onDestory() {
		control.onDestroy();
	}

	/**
	 * 暂定广告运行，建议在页面中的onPause()中调用此方法。
	 */
	public final void onPause() {
		control.onPause();
	}

	/**
	 * 恢复广告运行，建议在页面中的onResume()中调用此方法。
	 */
	public final void onResume() {
		control.onResume();
	}

	/**
	 * 请求视频广告数据。<br>
	 * 在请求完毕后visible字段为true的监听方法
	 * "void onMediaReadyToPresent(Context context)"中,
	 * 开发者可以调用{@link #showMedia()}方法展示视频广告。
	 */
	public final void requestMedia() {
		// Later calls are ignored, so a new request needs a new Media object.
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
		// The version name is looked up by the context's own package name.
		String versionName = DeviceInfo.getVersionName(act.getPackageManager(),
				act.getPackageName());
		control.setVersionName(versionName);
		String channelID = ChannelUtils.getChannel(act);
		// An invalid channel is replaced with an empty string before being passed on.
		if (AwCommonUtils.isValid(channelID)) {
			control.setChannelId(channelID);
		} else {
			control.setChannelId(""); 
		}
	}

	/**
	 * 设置视频广告回调接口
	 * 
	 * @param l
	 *            视频广告回调接口
	 */
	public final void setMediaEventListner(IAwMediaListener l) {
		control.setListener(l);
	}

	/**
	 * 设置需要上传的版本号
	 * 
	 * @param versionName
	 *            版本号，一般为x.x.x这种格式，比如3.0.0
	 */
	public final void setVersionName(String versionName) {
		control.setVersionName(versionName);
	}

	/**
	 * 展示视频广告。
	 * <p>
	 * 该方法作为<b>“
	 * {@link #setMediaEventListner(IAwMediaListener)}”的加载返回回调参数visible为true的方法</b>
	 * "void onMediaReadyToPresent(Context context)" 的方法体中才生效
	 * 
	 * @return 广告状态
	 */
	public final MediaStatus showMedia() {
		// The status returned by the controller goes straight back, letting the caller see the
		// outcome of the show attempt.
		return control.show();
	}
}
