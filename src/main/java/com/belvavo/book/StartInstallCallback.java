/*
 * Once the speech install check reports back, whatever hasTts is, sends message 2 to the start
 * activity's handler, which goes on toward the main screen.
 */
package com.belvavo.book;

import com.ixleria.voice.ui.InstallTools;

class StartInstallCallback implements InstallTools.InstallCallback {
	final StartActivity activity;
	
	StartInstallCallback(StartActivity a) {
		super();
		activity = a;
	}
	public void onResult(boolean hasTts) {
		// Keep the start screen visible for at least 1.5 seconds
		long timeMiddle = System.currentTimeMillis() - activity.startTime;
		if (timeMiddle > 1500) {
			activity.handler.sendMessage(activity.handler.obtainMessage(2));
		} else {
			// For example, after 400 ms the delay is 1100 ms; past 1500 ms the message is sent at
			// once.
			timeMiddle = 1500 - timeMiddle;
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2), timeMiddle);
		}
	}

}
