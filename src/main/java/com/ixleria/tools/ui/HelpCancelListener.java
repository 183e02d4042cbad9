/*
 * Treats cancelling the help dialog, by the back key or an outside touch, like any other close:
 * dismiss and notify.
 */
package com.ixleria.tools.ui;

import android.content.DialogInterface;

class HelpCancelListener implements android.content.DialogInterface.OnCancelListener {
	final HelpPopup popup;
	
	HelpCancelListener(HelpPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
		popup.dismissAndNotify();
	}
}
