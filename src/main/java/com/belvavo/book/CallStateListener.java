/*
 * Stops playback as soon as the phone leaves the idle call state, that is while a call rings or is
 * in progress, if the application is playing at that moment.
 */
package com.belvavo.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class CallStateListener extends PhoneStateListener {
    final ReaderApplication app;
    
    CallStateListener(ReaderApplication app) {
        super();
        this.app = app;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
    	if (ReaderApplication.DEBUG) Log.i("ReaderApplication", "now onCallStateChanged, state " + state);
        
		// Returning to idle does nothing, so playback is not restarted after a call ends.
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			if (app.isPlaying()) {
				app.stopPlayback(true);
			}
		}
	}
}
