/*
 * Reuses OnlineSpeech with engine_type local and tts_res_path pointing at the "offline" file in
 * the config's data path. isEnable needs that file and a synthesizer the SDK can create, and
 * installData copies the file from raw resources.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.ixleria.voice.ResourceIds.MiscIds;

import java.io.File;

/**
 * 讯飞离线语音引擎（讯飞MSC SDK的本地合成），数据来自raw/offline.
 */
public class SpeechIOffline extends OnlineSpeech {
	private static final String DATA_FILE = "offline";

	SpeechIOffline(Context context, SpeechConfig config, SpeechEngine2.SpeechListener listener) {
		super(context, localParams(config), listener);
	}

	private static String localParams(SpeechConfig config) {
		// With data path "/d" the string ends in ",tts_res_path=/d/offline".
		return params(config, "local") + ",tts_res_path=" + new File(config.getDataPath(), DATA_FILE);
	}

	/** 数据已安装且SDK可以创建合成器 */
	public static boolean isEnable(Context context, SpeechConfig config) {
		// The data check comes first, so no synthesizer is created when the file is missing.
		return checkData(context, config, config.getDataPath())
				&& SpeechSynthesizer.createSynthesizer(context, localParams(config)) != null;
	}

	public static boolean checkData(Context context, SpeechConfig config, String dataPath) {
		return SpeechEngineUtils.hasFiles(dataPath, DATA_FILE);
	}

	public static void installData(Context context, String dataPath) {
		SpeechEngineUtils.copyRaw(context, MiscIds.offline, dataPath, DATA_FILE);
	}
}
