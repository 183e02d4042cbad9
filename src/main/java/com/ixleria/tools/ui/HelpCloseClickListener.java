/*
 * Dismisses the help popup and notifies its callback when the close button in the command bar is
 * tapped.
 */
package com.ixleria.tools.ui;

import android.view.View;

class HelpCloseClickListener implements android.view.View.OnClickListener {
	final HelpPopup popup;
	
	HelpCloseClickListener(HelpPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		popup.dismissAndNotify();
	}
}
