/*
 * Wraps Speaker2 as a SpeechEngine. The speaker is built only when the data file exists and its
 * native library loads, readiness goes to the listener from the constructor, onStart is sent as
 * soon as the text is handed over, and a completion counts only when its id matches the latest
 * speak.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.belvavo.voice.Speaker;
import com.belvavo.voice.Speaker2;
import com.ixleria.voice.ResourceIds.MiscIds;

/**
 * 自带的语音引擎（com.belvavo.voice.Speaker2，本地库ttseasyengine），数据来自raw/lvoice_data.
 */
public class SpeechLocal extends SpeechEngine implements Speaker.OnSpeakCompletedListener {
	private static final String DATA_FILE = "lvoice_data";
	private Speaker2 speaker = null;
	/**
	 * Set to -1 by stop; SpeakerService ids start at 1, so a late completion of stopped text never
	 * matches.
	 */
	private int current = -1;

	SpeechLocal(Context context, SpeechConfig config, SpeechEngine2.SpeechListener listener) {
		super(listener);
		if (checkData(context, config, config.getDataPath())) {
			try {
				speaker = new Speaker2(context);
				speaker.setDataPath(config.getDataPath());
				speaker.setSpeakCompletedListener(this);
			} catch (LinkageError e) {
				// 本地库无法加载
				speaker = null;
			}
		}
		listener.onInit(isReady());
	}

	public static boolean isEnable(Context context, SpeechConfig config) {
		return checkData(context, config, config.getDataPath());
	}

	public static boolean checkData(Context context, SpeechConfig config, String dataPath) {
		return SpeechEngineUtils.hasFiles(dataPath, DATA_FILE);
	}

	public static void installData(Context context, String dataPath) {
		SpeechEngineUtils.copyRaw(context, MiscIds.lvoice_data, dataPath, DATA_FILE);
	}

	@Override
	public boolean isReady() {
		return speaker != null;
	}

	@Override
	boolean speak(String text, String utteranceId) {
		// SpeechEngine2 passes String.valueOf of an int, so parseInt gets a valid number.
		current = Integer.parseInt(utteranceId);
		speaker.speak(text, current);
		listener.onStart();
		return true;
	}

	@Override
	public void onSpeakCompleted(int id, String text) {
		if (id == current)
			listener.onDone();
	}

	@Override
	void stop() {
		current = -1;
		if (speaker != null)
			speaker.stop();
	}

	/** Speaker2的五档语速：60、80、100、150、200 */
	@Override
	void setRate(float rate) {
		if (speaker != null)
			speaker.setRateFlag(rate <= 0.6f ? 0 : rate < 1.0f ? 1 : rate <= 1.25f ? 2 : rate <= 1.75f ? 3 : 4);
	}

	@Override
	void release() {
		stop();
	}
}
