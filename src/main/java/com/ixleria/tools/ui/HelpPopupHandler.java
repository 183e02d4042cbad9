/*
 * Receives the auto-dismiss message posted by HelpPopup; message 0 closes the popup and notifies,
 * and other codes are ignored.
 */
package com.ixleria.tools.ui;

import android.os.Handler;
import android.os.Message;

class HelpPopupHandler extends Handler {
	final HelpPopup popup;
	
	HelpPopupHandler(HelpPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0:
			popup.dismissAndNotify();
			break;
		default:
			break;
		}
	}
}
