/*
 * Passes FileBrowser results to ExActivity: a listing sets search mode, the items and the bottom
 * bar, an opened entry goes to handleFile, a required login reloads the content, and a successful
 * login or finished operation refreshes the folder.
 */
package com.ixleria.explorer;

import java.util.ArrayList;

// 把导航器的结果交给界面。
class BrowserListener implements FileBrowser.BrowserCallback {

	private final ExActivity activity;

	BrowserListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListingLoaded(ArrayList entries, boolean searchResults) {
		activity.searchMode = searchResults;
		activity.setItems(entries);
		activity.updateBottomBar();
	}

	@Override
	public void onEntryOpened(FileBrowser.FileEntry entry) {
		activity.handleFile(entry);
	}

	@Override
	public void onLoginRequired() {
		activity.loadContent();
	}

	@Override
	public void onLoginResult(boolean success) {
		// A failed login leaves the list unchanged.
		if (success) {
			activity.navigator.refresh();
		}
	}

	@Override
	public void onOperationFinished() {
		// A delete or paste changed the folder and may have used up the clipboard.
		activity.navigator.refresh();
		activity.updateBottomBar();
	}
}
