/*
 * Base for the engine adapters: it holds the listener that receives their events, declares
 * readiness, speak, stop and release, and gives setRate an empty default.
 */
package com.ixleria.voice.speech;

/**
 * 一种语音合成引擎. 事件交给SpeechEngine2.SpeechListener，可能来自其它线程.
 */
public abstract class SpeechEngine {
	/** 事件的接收者 */
	protected final SpeechEngine2.SpeechListener listener;

	protected SpeechEngine(SpeechEngine2.SpeechListener listener) {
		this.listener = listener;
	}

	/** 引擎已初始化并可以朗读 */
	public abstract boolean isReady();

	/** 开始朗读，打断正在朗读的文本 */
	abstract boolean speak(String text, String utteranceId);

	abstract void stop();

	/** 语速，1.0为正常；不支持调整语速的引擎忽略它 */
	void setRate(float rate) {
	}

	/** 释放引擎，之后不再使用 */
	abstract void release();
}
