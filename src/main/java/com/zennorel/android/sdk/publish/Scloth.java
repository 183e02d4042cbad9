/*
 * Public entry point for floating ads, where each method forwards to a SclothController created in
 * the constructor. The caller supplies a container and a ViewSize through setSclothContainer,
 * along with a listener, channel and version. requestAwScloth reaches the controller only on its
 * first call per object. dismissScloth and resumeScloth hide and re-show the ad through the
 * controller. setDefaultChannelAndVersion reads the version from the package manager and the
 * channel through ChannelUtils, using an empty string when the channel is invalid.
 */
package com.zennorel.android.sdk.publish;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zennorel.android.sdk.common.AwCommonUtils;
import com.zennorel.android.sdk.device.DeviceInfo;
import com.zennorel.android.sdk.controller.SclothController;
import com.zennorel.android.sdk.support.apk.channel.reader.ChannelUtils;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.publish.listener.IAwSclothListener;

/**
 * 悬浮层对象，请参照SDK文档进行接入
 */
public class Scloth {

	private SclothController control;
	/**
	 * Once set, it is never cleared, so repeated requests on one object are dropped.
	 */
	private boolean hasRequest = false;

	/**
	 * 新建一个AwSclothSDK对象
	 * 
	 * @param act
	 *            activity上下文
	 * @param appID
	 *            媒体ID
	 * @param adspaceID
	 *            广告位ID
	 */
	public Scloth(Activity act, String appID, String adspaceID) {
		control = new SclothController(act, appID, adspaceID);
	}

	/**
	 * 暂停或者停止悬浮广告展现。
	 * 
	 */
	public final void dismissScloth() {
		// Paired with resumeScloth, which only has an effect after this has hidden the ad.
		control.dismiss();
	}

	/**
	 * 销毁SDK资源，建议在页面中的onDestory()中调用此方法。<br>
	 * <b>注意：该方法必须调用，否则可能会导致内存溢出！</b>
	 */
	public final void onDestroy() {
		control.onDestroy();
	}

	/**
	 * 暂停广告运行，建议在页面中的onPause()中调用此方法。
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
	 * 请求广告数据。<br>
	 * 该方法调用后，若visible字段为true展交给监听方法
	 * "void onScreenReadyToPresent()"通知，否则不展现悬浮广告。
	 */
	public final void requestAwScloth() {
		// Only the first call forwards to the controller.
		if (!hasRequest) {
			control.request();
			hasRequest = true;
		}
	}

	/**
	 * 重新展示悬浮广告，应在悬浮广告调用过"dismissScloth()"方法暂时隐藏后才能发挥效果。
	 */
	public final void resumeScloth() {
		control.resume();
	}

	/**
	 * 渠道号。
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
		// The version name comes from the package manager using the context's package name.
		String versionName = DeviceInfo.getVersionName(act.getPackageManager(),
				act.getPackageName());
		control.setVersionName(versionName);
		String channelID = ChannelUtils.getChannel(act);
		// An invalid channel becomes an empty string so the controller is never left without a
		// channel value.
		if (AwCommonUtils.isValid(channelID)) {
			control.setChannelId(channelID);
		} else {
			control.setChannelId("");
		}
	}

	/**
	 * 设置悬浮广告容器。以及悬浮广告的尺寸
	 * 
	 * @param root
	 *            悬浮广告容器父布局
	 * @param size
	 *            悬浮广告尺寸
	 */
	public final void setSclothContainer(ViewGroup root, ViewSize size) {
		// The container and the size are handed over together; the size is the ViewSize the banner
		// adapter later maps to a request size.
		control.setContainer(root, size);
	}

	/**
	 * 设置悬浮广告回调
	 * 
	 * @param l
	 *            悬浮广告回调
	 */
	public final void setSclothEventListener(IAwSclothListener l) {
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
