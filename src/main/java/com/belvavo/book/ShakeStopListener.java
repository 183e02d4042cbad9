/*
 * On a detected shake, stops speech and gives a 50 ms vibration as feedback.
 */
package com.belvavo.book;

class ShakeStopListener implements ShakeDetector.ShakeListener {
	final ReaderApplication app;
	
	ShakeStopListener(ReaderApplication a) {
		app = a;
	}
	public void onShake() {
		app.stopSpeech();
		app.vibrator.vibrate(50);
	}

}
