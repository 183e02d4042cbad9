/*
 * Logs out of the activity's file browser when the view is clicked.
 */
package com.ixleria.explorer;

import android.view.View;

class ParentClickListener implements View.OnClickListener {
	final TestActivity browser;
	ParentClickListener(TestActivity browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(View v) {
		browser.fileBrowser.logout();
	}
	
}
