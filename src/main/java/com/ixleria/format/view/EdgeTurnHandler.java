/*
 * Handles the delayed message TouchHandler posts when a selection handle rests near a screen edge:
 * it turns the page toward that edge, resets the selection at the handle's target x, and re-runs
 * drag handling while the finger is still down.
 */
package com.ixleria.format.view;

import android.os.Handler;
import android.os.Message;

class EdgeTurnHandler extends Handler {
	final TouchHandler touchHandler;
	
	EdgeTurnHandler(TouchHandler hand){
		touchHandler = hand;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			// turn the page towards the edge the selection was dragged to
			if (msg.arg1 == 1) {
				touchHandler.view.turnPage(true, false);
			} else {
				touchHandler.view.turnPage(false, false);
			}
			touchHandler.getController().resetSelect(touchHandler.dragSide, touchHandler.targetX, touchHandler.touchY);
			if (touchHandler.dragging) {
				touchHandler.handleDrag(touchHandler.cornerX, touchHandler.touchY);
			}
			break;
		}
	}
	
}
