/*
 * Acts on two message codes for the shared ReaderApplication. Code 2 resolves a burst of media key
 * presses by their count: one stops speech, two go to the next item, three to the previous, and
 * any other count also stops speech. Code 3 stops playback with a toast, but only if speech is
 * still running.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class MediaKeyHandler extends Handler {
	final ReaderApplication app;
	
	MediaKeyHandler(ReaderApplication a) {
		app = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (ReaderApplication.DEBUG) Log.i("ReaderApplication", "handler media key count + " + app.keyPressCount);
			if (app.keyPressCount == 1) {
				app.stopSpeech();
			} else if (app.keyPressCount == 2) {
				app.next(true);
			} else if (app.keyPressCount == 3) {
				app.previous(true);
			} else {
				app.stopSpeech();
			}
			// Every resolved burst ends with a 50 ms vibration as feedback.
			app.vibrator.vibrate(50);
			// Resetting the count lets the next burst start again from zero.
			app.keyPressCount = 0;
			break;
		case 3:
			if (ReaderApplication.DEBUG) Log.i("ReaderApplication", "now recv msg, auto stop");
			if (app.isSpeaking()) {
				Toast.makeText(app.context, app.context.getString(R.string.read_auto_stop), Toast.LENGTH_LONG).show();
				app.stopPlayback(true);
			}		
			break;
		default:
			break;
		}
	}
}
