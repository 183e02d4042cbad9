/*
 * Stops a running search while keeping its results, then waits for the search thread to end.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class SearchStopListener implements DialogInterface.OnClickListener {
	final FileSearcher searcher;
	SearchStopListener(FileSearcher searcher) {
		this.searcher = searcher;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancelled is left unchanged, so SearchHandler still calls onSearchFinished with the
		// matches found so far.
		searcher.searching = false;
		if (searcher.searchThread != null) {
			try {
				searcher.searchThread.join();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			searcher.searchThread = null;
		}
	}

}
