/*
 * Dismisses the help popup and notifies its callback when the bottom command bar is tapped.
 */
package com.ixleria.tools.ui;

import android.view.View;

class HelpBarClickListener implements android.view.View.OnClickListener {
	final HelpPopup popup;
	
	HelpBarClickListener(HelpPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		popup.dismissAndNotify();
	}
}
