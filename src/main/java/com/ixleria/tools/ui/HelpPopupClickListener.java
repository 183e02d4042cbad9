/*
 * Dismisses the help popup and notifies its callback when the help layout itself is tapped.
 */
package com.ixleria.tools.ui;

import android.view.View;

class HelpPopupClickListener implements android.view.View.OnClickListener {
	final HelpPopup popup;
	
	HelpPopupClickListener(HelpPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		popup.dismissAndNotify();
	}
}
