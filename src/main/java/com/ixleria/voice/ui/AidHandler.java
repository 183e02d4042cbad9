/*
 * Turns handler message 0 into ending the activity; when arg2 is 1 it ends it only if the check
 * below passes, after updating and resetting state.
 */
package com.ixleria.voice.ui;

import android.os.Handler;
import android.os.Message;

class AidHandler extends Handler {
	final AidActivity activity;
	
	AidHandler(AidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.arg2 == 1) {
				if (activity.isServiceRunning() && msg.arg1 == 0 && !activity.isStopped()) {
					activity.updateState(false);
					activity.resetState();
					activity.finishSelf();
				}
				break ;
			}
			activity.finishSelf();
			break ;
		default:
			break;
		}
	}
}
