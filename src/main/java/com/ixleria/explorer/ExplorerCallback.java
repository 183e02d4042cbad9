/*
 * Connects FileBrowser events to TestActivity: loaded listings go to its list view, a login
 * request starts a login, and a successful login reloads the listing.
 */
package com.ixleria.explorer;

import android.widget.Toast;

import java.util.ArrayList;

class ExplorerCallback implements FileBrowser.BrowserCallback {
	final TestActivity activity;
	ExplorerCallback(TestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onListingLoaded(ArrayList entries, boolean updated) {
		activity.listView.showItems(entries, false, -1);
	}

	@Override
	public void onEntryOpened(FileBrowser.FileEntry entry) {
	}
	
	@Override
	public void onLoginRequired() {
		activity.fileBrowser.login();
	}

	@Override
	public void onLoginResult(boolean success) {
		if (!success) {
			// A failed login only shows a toast; nothing is reloaded.
			Toast.makeText(activity, "login failed", Toast.LENGTH_LONG).show();
		} else {
			activity.fileBrowser.refreshListing();	
		}
	}
	
	@Override
	public void onOperationFinished() {
	}
	
}
