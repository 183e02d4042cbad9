/*
 * Acts on the result of a TTS data check for one engine package: on any result other than
 * CHECK_VOICE_DATA_PASS it opens that engine's install-data screen when one resolves, then calls
 * the callback in every case.
 */
package com.ixleria.voice.speech;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * 处理系统引擎的数据检查结果：数据不全时请引擎安装语音数据.
 */
public class DataChecker {

	/** 检查和安装结束后的回调函数 */
	public interface CheckCallback {
		void onInstallDone();
	}

	private final Activity activity;
	private final String pkg;

	/** @param pkg 被检查的引擎包名 */
	public DataChecker(Activity activity, String pkg) {
		this.activity = activity;
		this.pkg = pkg;
	}

	/**
	 * @param resultCode ACTION_CHECK_TTS_DATA的结果
	 */
	public void onCheckResult(int resultCode, CheckCallback callback) {
		if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
			Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
			intent.setPackage(pkg);
			// Resolving first avoids ActivityNotFoundException when the package offers no install
			// screen.
			if (activity.getPackageManager().resolveActivity(intent, 0) != null)
				activity.startActivity(intent);
		}
		// Runs straight after startActivity, not when the install screen finishes.
		callback.onInstallDone();
	}
}
