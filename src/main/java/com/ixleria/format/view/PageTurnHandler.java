/*
 * Runs PageTurnBase work on the handler's thread: AUTO_FLIP ends an automatic turn, and
 * RESET_SCREEN reallocates the page bitmaps only when the measured size differs from the current
 * one.
 */
package com.ixleria.format.view;

import android.os.Handler;
import android.os.Message;

class PageTurnHandler extends Handler {
	public static final int RESET_SCREEN = 2;
	public static final int AUTO_FLIP = 1;
	final PageTurnBase turnBase;
	
	PageTurnHandler(PageTurnBase pc) {
		turnBase = pc;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AUTO_FLIP:
			turnBase.finishAutoTurn();
			break;
		case RESET_SCREEN:
			if (turnBase.screenWidth != turnBase.measuredWidth || turnBase.screenHeight != turnBase.measuredHeight) {
				turnBase.setScreenSize(turnBase.measuredWidth, turnBase.measuredHeight);
			}
			break;
		}
	}
}
