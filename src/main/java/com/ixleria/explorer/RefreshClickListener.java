/*
 * Calls login on the activity's file browser when the view is clicked.
 */
package com.ixleria.explorer;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final TestActivity browser;
	RefreshClickListener(TestActivity browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(View v) {
		browser.fileBrowser.login();
	}
	
}
