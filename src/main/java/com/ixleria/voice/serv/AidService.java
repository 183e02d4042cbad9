/*
 * Reads aloud the text handed in with the start intent and reports progress to static listeners.
 * onStartCommand either reports failure and stops at once for empty text, or sets up the shared
 * SpeakerService, registers speakerCallback and speaks under TAG. The completion event for that
 * tag tells the listeners and calls stopSelf, and onDestroy unregisters from the speaker and tells
 * the listeners the widget may close. The listener list and the running flag are static, so they
 * outlive any one service instance.
 */
package com.ixleria.voice.serv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixleria.voice.speech.SpeechConfig;

import java.util.ArrayList;

/**
 * Reads aloud the text of its start intent (Intent.EXTRA_TEXT) through SpeakerService, for
 * AidActivity, and stops itself when the text is done.
 */
public class AidService extends Service {

	/** 服务状态的回调函数 */
	public interface AidServiceCallback {
		/** 文本已读完 */
		void onWorkDone(boolean workDone);

		/** 开始朗读的结果；msg为给用户的提示，可能为null */
		void onServiceResult(boolean canStartWidget, boolean canContinue, String msg);

		/** 服务结束，界面可以关闭 */
		void onWidgetDestroy(boolean canDestroyWidget);

		void onResultCode(int result);
	}

	/**
	 * Passed to speak and checked in onPlayCompleted, so completions of text spoken by other users
	 * of the shared speaker do not stop this service.
	 */
	static final String TAG = "AidService";

	private static final ArrayList callbacks = new ArrayList();
	/**
	 * Set in onStartCommand and cleared in onDestroy, so it is also true in the short gap between
	 * a start with empty text and the destroy that follows.
	 */
	private static boolean running = false;

	public static void addCallback(AidServiceCallback callback) {
		callbacks.add(callback);
	}

	public static void removeCallback(AidServiceCallback callback) {
		callbacks.remove(callback);
	}

	public static boolean isRunning() {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		String text = intent == null ? null : intent.getStringExtra(Intent.EXTRA_TEXT);
		// Whitespace-only text counts as empty: listeners get onServiceResult(false, false, null)
		// and the service stops without touching the speaker.
		if (text == null || text.trim().length() == 0) {
			for (int i = 0; i < callbacks.size(); i++)
				((AidServiceCallback) callbacks.get(i)).onServiceResult(false, false, null);
			stopSelf();
		} else {
			SpeakerService speaker = SpeakerService.getInstance();
			// init runs on every start, resetting the checker's prompt and rerunning the settings
			// check before speak is called.
			speaker.init(getApplicationContext(), new SpeechConfig(this), 0);
			// SpeakerService.addCallback skips a callback already in its list, so repeated starts
			// register speakerCallback only once.
			speaker.addCallback(speakerCallback);
			speaker.speak(text, TAG);
			for (int i = 0; i < callbacks.size(); i++)
				((AidServiceCallback) callbacks.get(i)).onServiceResult(true, true, null);
		}
		// START_NOT_STICKY: a killed process does not bring the service back with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		SpeakerService.getInstance().removeCallback(speakerCallback);
		for (int i = 0; i < callbacks.size(); i++)
			((AidServiceCallback) callbacks.get(i)).onWidgetDestroy(true);
		super.onDestroy();
	}

	private final SpeakerService.AidServiceCallback speakerCallback = new SpeakerService.AidServiceCallback() {
		public void onSpeakingChanged(boolean speaking) {
		}

		public void onPauseChanged(boolean waiting) {
		}

		public void onModeChanged(int mode) {
		}

		public void onPlayCompleted(boolean touchCancel, boolean canContinue, String tag) {
			if (!TAG.equals(tag))
				return;
			// Clears the speaking state before listeners hear of the end, so they see the speaker
			// idle.
			SpeakerService.getInstance().setSpeaking(false);
			for (int i = 0; i < callbacks.size(); i++)
				((AidServiceCallback) callbacks.get(i)).onWorkDone(canContinue);
			stopSelf();
		}
	};
}
