/*
 * Cancels a running search from its dialog and waits for the search thread to end before notifying
 * the listener.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener {
	final FileSearcher searcher;
	SearchCancelListener(FileSearcher searcher) {
		this.searcher = searcher;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancelled is set before the stop flag, so the finished message that the worker still
		// posts skips onSearchFinished.
		searcher.cancelled = true;
		searcher.searching = false;
		if (searcher.searchThread != null) {
			try {
				// Blocks until searchDir sees the cleared flag, which can take up to ten more
				// entries per directory level.
				searcher.searchThread.join();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			searcher.searchThread = null;
		}
		
		if (searcher.listener != null) {
			searcher.listener.onSearchCancelled();
		}
	}

}
