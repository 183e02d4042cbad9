/*
 * Delivers a finished local search to the browser callback as a sorted listing marked as updated.
 * A cancelled search is ignored.
 */
package com.ixleria.explorer;

import java.util.ArrayList;

class SearchFinishedCallback implements FileSearcher.SearchListener {
	final LocalDiskBrowser disk;
	SearchFinishedCallback(LocalDiskBrowser disk) {
		this.disk = disk;
	}
	
	@Override
	public void onSearchFinished() {
		ArrayList results = disk.searcher.getResults();
		// The list is sorted in place, so the searcher's own results are reordered too.
		FileUtils.sortEntries(results);
		
		if (disk.callback != null) {
			disk.callback.onListingLoaded(results, true);
		}
	}
	
	@Override
	public void onSearchCancelled() {
	}

}
