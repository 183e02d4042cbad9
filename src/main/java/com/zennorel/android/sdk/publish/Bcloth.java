/*
 * Public entry point for full-screen ads, where each method forwards to a BclothController created
 * in the constructor. Lifecycle calls (pause, resume, destroy, back press) and settings (listener,
 * channel, version) pass straight through. requestAwBcloth reaches the controller only on its
 * first call per object. setDefaultChannelAndVersion reads the app's version name from the package
 * manager and its channel through ChannelUtils, sending an empty string when the channel is not
 * valid.
 */
package com.zennorel.android.sdk.publish;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.common.AwCommonUtils;
import com.zennorel.android.sdk.device.DeviceInfo;
import com.zennorel.android.sdk.controller.BclothController;
import com.zennorel.android.sdk.support.apk.channel.reader.ChannelUtils;
import com.zennorel.android.sdk.publish.listener.IAwBclothListener;

/**
 * 全屏广告对象，请参照SDK文档进行接入
 */
public final class Bcloth {

	private final BclothController control;
	/**
	 * Never reset, so once one request has gone out, later requestAwBcloth calls on the same
	 * object do nothing.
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
	public Bcloth(Activity act, String appID, String adspaceID) {
		// The controller is built immediately and is the only holder of the activity, IDs and ad
		// state.
		control = new BclothController(act, appID, adspaceID);
	}

	/**
	 * 取消广告的延时呈现
	 */
	public final void cancelBclothDelayShown() {
		control.cancelDelayShown();
	}

	/**
	 * 返回键是否有效，只有在广告层展示时才会有效。
	 * 
	 * <p>
	 * <b>该方法必须在activity的onbackPressed()方法中调用，用来确保按下物理返回键的情况下对广告进行正确的响应</b>
	 * 
	 * @return true: 按下返回键的时候，SDK的全屏广告层拦截并消费了返回键 <br>
	 *         false: 按下返回键的时候，SDK的全屏广告层未处于前台，或者进行了某些操作导致不应该拦截返回键
	 */
	public final boolean onBackPressed() {
		// Returns whatever the controller decides, so the activity should skip its own back
		// handling when this is true.
		return control.onBackPressed();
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
	 * 请求广告数据
	 */
	public final void requestAwBcloth() {
		// The guard makes repeated calls harmless; for example, calling it twice sends one request
		// to the controller.
		if (!hasRequest) {
			control.request();
			hasRequest = true;
		}
	}

	/**
	 * 设置活动广告回调接口
	 * 
	 * @param l
	 *            活动广告回调接口
	 */
	public final void setBclothEventListener(IAwBclothListener l) {
		control.setListener(l);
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
		// The version comes from the PackageManager entry for the calling context's own package.
		String versionName = DeviceInfo.getVersionName(act.getPackageManager(),
				act.getPackageName());
		control.setVersionName(versionName);
		String channelID = ChannelUtils.getChannel(act);
		// When the channel read fails validation, an empty string is sent instead, so the
		// controller always receives a value.
		if (AwCommonUtils.isValid(channelID)) {
			control.setChannelId(channelID);
		} else {
			control.setChannelId("");
		}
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
	 * 展示全屏广告。
	 * <p>
	 * 该方法需要在<b>“
	 * {@link #setBclothEventListener(IAwBclothListener)}”的展现回调方法
	 * "void onAwBclothDidPresentScreen(Context context)" 中</b>
	 * 
	 * @param isDelayShown
	 *            false：当广告展现回调被触发后，该方法调用后立刻展现给用户。 <br>
	 *            true：当广告展现回调被触发后，在该方法被调用后进行延时后呈现给用户
	 */
	public final void showBcloth(boolean isDelayShown) {
		control.show(isDelayShown);
	}
}
