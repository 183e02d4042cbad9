/*
 * Drives the splash sequence through messages on the activity's handler. Message 1 shares apps
 * and, if playback is running, moves straight on to message 2; otherwise it starts speech setup,
 * whose install callback later sends message 2. Message 2 checks again every 500 ms while the TTS
 * settings are still checking, and then opens the main activity.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

import com.ixleria.voice.ui.TtsSettings;

class StartHandler extends Handler {
	final StartActivity activity;
	
	StartHandler(StartActivity a) {
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1: {
			ReaderApplication app = ReaderApplication.getInstance(activity.getApplicationContext());
			app.shareApps();
			if (app.isPlaying()) {
				activity.handler.sendMessage(activity.handler.obtainMessage(2));
				break;
			}
			activity.initSpeech(app.getSpeechEngine());
		}
			break;

		case 2: {
			if (TtsSettings.getInstance(activity.getApplicationContext()).isChecking()) {
				Message message = activity.handler.obtainMessage(2);
				activity.handler.sendMessageDelayed(message, 500);
			} else {
				activity.openMainActivity();
			}	
		}
			break;

		default:
			break;
		}
	}

}
