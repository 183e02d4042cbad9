/*
 * Picks the SpeechEngine subclass by mode number when constructed and forwards speak, stop, rate
 * and release to it; speak checks readiness first and turns the int id into the string id the
 * engines take.
 */
package com.ixleria.voice.speech;

import android.content.Context;

/**
 * 按引擎模式创建语音引擎，并通过它朗读.
 */
public class SpeechEngine2 {

	/** 引擎事件 */
	public interface SpeechListener {
		/** 初始化结束，succ为引擎是否可用 */
		void onInit(boolean succ);

		void onStart();

		void onDone();

		void onError(int errorCode, String message);
	}

	/** 语速列表（TtsSettings的九项，从最慢到最快）对应的倍数 */
	private static final float[] RATES = { 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f };

	private final SpeechEngine engine;

	/**
	 * @param mode 引擎模式：2 online, 3 baidu, 4 self, 5 offline, 其它为系统引擎
	 * @param pkg 系统引擎的包名，null为系统默认
	 */
	public SpeechEngine2(Context context, SpeechConfig config, int mode, String pkg, SpeechListener listener) {
		// Mode 0 (auto), mode 1 and any unknown value all fall through to SystemSpeech.
		if (mode == 2)
			engine = new OnlineSpeech(context, config, listener);
		else if (mode == 3)
			engine = new BaiduSpeech(context, config, listener);
		else if (mode == 4)
			engine = new SpeechLocal(context, config, listener);
		else if (mode == 5)
			engine = new SpeechIOffline(context, config, listener);
		else
			engine = new SystemSpeech(context, config, pkg, listener);
	}

	/** 朗读文本，id在事件中区分各次朗读；引擎未就绪时返回false */
	public boolean speak(String text, int id) {
		// A not-ready engine short-circuits, so the engine's own speak is never called.
		return engine.isReady() && engine.speak(text, String.valueOf(id));
	}

	public void stop() {
		engine.stop();
	}

	public SpeechEngine getEngine() {
		return engine;
	}

	/** 语速列表的序号（0-8，2为正常）；其它值为正常语速 */
	public void setRate(int rate) {
		// Maps a list index to a multiplier: index 3 gives 1.25, while -1 (unset) or 9 gives 1.0.
		engine.setRate(rate >= 0 && rate < RATES.length ? RATES[rate] : 1.0f);
	}

	public void release() {
		engine.release();
	}
}
