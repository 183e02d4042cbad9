/*
 * Finishes the given activity when a message with what 0 arrives; other codes are ignored.
 */
package com.ixleria.format.view;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
	final LImageActivity activity;
	
	FinishHandler(LImageActivity act) {
		activity = act;
	}
	@Override
	public void handleMessage(Message msg){
		switch (msg.what){
		case 0:
			activity.finish();
			break;
		}
	}
}
