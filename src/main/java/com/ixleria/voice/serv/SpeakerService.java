/*
 * Process-wide singleton that picks a speech engine through TtsSettings, speaks one text at a time
 * and reports speaking, waiting, mode and completion to its callbacks. init must run before speak,
 * because speak uses the context, config and settings it stores. speak creates the engine lazily,
 * or rebuilds it when a settings change marked it stale, and keeps the text in pendingText until
 * the engine reports init. Engine events come through EngineListener, are posted to the
 * main-thread handler with the engine's generation, and MSG_INIT then speaks the pending text;
 * free bumps the generation so a released engine's events are dropped.
 */
package com.ixleria.voice.serv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixleria.voice.ResourceIds.StringIds;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.speech.SpeechEngine2;
import com.ixleria.voice.ui.TtsSettings;
import com.ixleria.voice.ui.TtsSetupChecker;

import java.util.ArrayList;

/**
 * 朗读服务：按TtsSettings选定引擎，经TtsSetupChecker检查后逐段朗读，并把状态告诉回调者.
 * <p>进程内唯一；speak的tag在完成事件中交回，以区分不同的调用者.
 */
public class SpeakerService {

	/** 朗读状态的回调函数 */
	public interface AidServiceCallback {
		/** 开始或停止朗读 */
		void onSpeakingChanged(boolean speaking);

		/** 等待引擎开始发声（true）或已开始（false） */
		void onPauseChanged(boolean waiting);

		/** 选定的引擎模式 */
		void onModeChanged(int mode);

		/**
		 * 一段文本结束.
		 * @param touchCancel 被用户停止
		 * @param canContinue true为正常读完，可以继续下一段；false为出错或引擎不可用
		 * @param tag speak时给的标记
		 */
		void onPlayCompleted(boolean touchCancel, boolean canContinue, String tag);
	}

	/**
	 * Message codes for the handler; arg1 of each message carries the generation of the engine
	 * that sent it.
	 */
	private static final int MSG_INIT = 1;
	private static final int MSG_START = 2;
	private static final int MSG_DONE = 3;
	private static final int MSG_ERROR = 4;

	private static SpeakerService instance = null;

	private Context context = null;
	private SpeechConfig config = null;
	/**
	 * Handed to settings.resolveEngine each time a new engine is built.
	 */
	private int networkState = 0;
	private TtsSettings settings = null;
	private TtsSetupChecker checker = null;

	private SpeechEngine2 engine = null;
	private boolean engineInited = false;
	/** 设置改变后，下次朗读时重建引擎 */
	private boolean engineStale = false;
	private boolean speaking = false;
	/**
	 * Consumed once by speakPending; lastText keeps the same text so checkListener can speak it
	 * again.
	 */
	private String pendingText = null;
	private String lastText = null;
	/**
	 * Returned unchanged in every onPlayCompleted, so each caller can pick out its own
	 * completions.
	 */
	private String tag = null;
	/**
	 * Incremented before each engine speak and passed as the utterance id, so ids start at 1.
	 */
	private int utteranceId = 0;
	/** 引擎的序号，释放后旧引擎的事件被忽略 */
	private int generation = 0;

	private final ArrayList callbacks = new ArrayList();

	public static SpeakerService getInstance() {
		if (instance == null) {
			instance = new SpeakerService();
		}
		return instance;
	}

	/**
	 * 保存设置并开始检查系统引擎的数据（TtsSettings.onSettingClick）.
	 * @param networkState 1为允许按网络状况选在线引擎
	 */
	public void init(Context context, SpeechConfig config, int networkState) {
		this.context = context;
		this.config = config;
		this.networkState = networkState;
		// Listeners are registered only on the first init; later calls reuse them until destroy
		// removes them.
		if (settings == null) {
			settings = TtsSettings.getInstance(context);
			settings.addListener(settingsListener);
			checker = TtsSetupChecker.getInstance(settings);
			checker.addListener(checkListener);
		}
		checker.resetPrompt();
		settings.onSettingClick(context);
	}

	public void addCallback(AidServiceCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(AidServiceCallback callback) {
		callbacks.remove(callback);
	}

	/** 朗读一段文本，引擎未初始化时等初始化结束后再读 */
	public void speak(String text, String tag) {
		this.tag = tag;
		pendingText = text;
		lastText = text;
		setSpeaking(true);
		// A stale engine is released first, so the settings change takes effect in the engine
		// built just below.
		if (engine != null && engineStale) {
			free();
		}
		if (engine == null) {
			engineStale = false; // 新引擎按当前设置创建
			settings.resolveEngine(context, networkState);
			// ++generation numbers the new engine. Example: the current engine is 3; free makes it
			// 4 and this line gives 5, so a late MSG_DONE tagged 3 is dropped by the handler.
			engine = new SpeechEngine2(context, config, settings.getEngineMode(), settings.getPackageOrDefault(context), new EngineListener(++generation));
			engine.setRate(settings.getRate());
			for (int i = 0; i < callbacks.size(); i++)
				((AidServiceCallback) callbacks.get(i)).onModeChanged(settings.getEngineMode());
		}
		// With an engine already initialised the text is spoken now; otherwise MSG_INIT calls
		// speakPending later.
		if (engineInited) {
			speakPending();
		}
	}

	private void speakPending() {
		String text = pendingText;
		pendingText = null;
		// stop clears pendingText and speaking, so text stopped before init is never spoken.
		if (text == null || !speaking) {
			return;
		}
		// A failed check or a refused speak ends the text with canContinue false;
		// SpeechEngine2.speak refuses when the engine is not ready, which covers an engine whose
		// init failed.
		if (!checker.checkEngine(context, engine.getEngine()) || !engine.speak(text, ++utteranceId)) {
			// 引擎不可用（检查时已提示用户）
			complete(false);
			return;
		}
		// true means waiting for sound; the engine's MSG_START later sends false.
		for (int i = 0; i < callbacks.size(); i++)
			((AidServiceCallback) callbacks.get(i)).onPauseChanged(true);
	}

	private void complete(boolean canContinue) {
		for (int i = 0; i < callbacks.size(); i++)
			((AidServiceCallback) callbacks.get(i)).onPlayCompleted(false, canContinue, tag);
	}

	public void stop() {
		pendingText = null;
		setSpeaking(false);
		if (engine != null) {
			engine.stop();
		}
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public void setSpeaking(boolean speaking) {
		// Callbacks hear only real changes, so repeated setSpeaking(true) from speak notifies
		// once.
		if (this.speaking != speaking) {
			this.speaking = speaking;
			for (int i = 0; i < callbacks.size(); i++)
				((AidServiceCallback) callbacks.get(i)).onSpeakingChanged(speaking);
		}
	}

	/** 释放引擎，下次朗读时按当前设置重建 */
	public void free() {
		if (engine != null) {
			engine.release();
			engine = null;
		}
		// Bumped even with no engine, which drops any messages still queued from the last one.
		generation++;
		engineInited = false;
		engineStale = false;
	}

	public void destroy() {
		stop();
		free();
		callbacks.clear();
		if (settings != null) {
			settings.removeListener(settingsListener);
			checker.removeListener(checkListener);
		}
		// The next getInstance builds a fresh instance, which needs init again.
		instance = null;
	}

	/** 引擎事件可能来自其它线程，转到主线程处理 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Drops messages from an older engine, and every message once free or destroy has
			// cleared the engine.
			if (msg.arg1 != generation || engine == null) {
				return; // 已释放的引擎
			}
			switch (msg.what) {
			case MSG_INIT:
				engineInited = true;
				speakPending();
				break;
			case MSG_START:
				for (int i = 0; i < callbacks.size(); i++)
					((AidServiceCallback) callbacks.get(i)).onPauseChanged(false);
				break;
			case MSG_DONE:
				// Done or error after stop finds speaking false, so stopped text reports no
				// completion.
				if (speaking)
					complete(true);
				break;
			case MSG_ERROR:
				if (speaking) {
					// An error also shows the recommend message before completing with canContinue
					// false.
					checker.showRecommendMessage(context, context.getString(StringIds.lvoice_check_tts_failed));
					complete(false);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 一个引擎的事件，带着创建时的序号 */
	private class EngineListener implements SpeechEngine2.SpeechListener {
		/**
		 * Shadows the outer field: each listener keeps the generation its engine was created with.
		 */
		final int generation;

		EngineListener(int generation) {
			this.generation = generation;
		}

		/**
		 * Only the event goes into the message; an init that failed shows up when speakPending's
		 * speak returns false.
		 */
		public void onInit(boolean succ) {
			handler.obtainMessage(MSG_INIT, generation, 0).sendToTarget();
		}

		public void onStart() {
			handler.obtainMessage(MSG_START, generation, 0).sendToTarget();
		}

		public void onDone() {
			handler.obtainMessage(MSG_DONE, generation, 0).sendToTarget();
		}

		public void onError(int errorCode, String message) {
			handler.obtainMessage(MSG_ERROR, generation, 0).sendToTarget();
		}
	}

	private final TtsSettings.TtsSettingsListener settingsListener = new TtsSettings.TtsSettingsListener() {
		public void onEngineChanged() {
			// Engine, voice, locale and voice-list changes only mark the engine stale; it is
			// rebuilt at the next speak, not now.
			engineStale = true;
		}

		public void onVoiceChanged() {
			engineStale = true;
		}

		public void onRateChanged() {
			// Rate changes are applied to the live engine at once, without a rebuild.
			if (engine != null)
				engine.setRate(settings.getRate());
		}

		public void onLocaleChanged() {
			engineStale = true;
		}

		public void onVoiceListChanged() {
			engineStale = true;
		}
	};

	/** 用户在非wifi提示中选择继续：重读被拦下的文本 */
	private final TtsSetupChecker.EngineCheckListener checkListener = new TtsSetupChecker.EngineCheckListener() {
		public void onContinue() {
			// Speaks the last text again under the last tag.
			if (lastText != null)
				speak(lastText, tag);
		}
	};
}
