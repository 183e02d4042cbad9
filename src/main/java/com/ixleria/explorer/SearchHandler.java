/*
 * Applies the search worker's progress messages to the search dialog and, when the search ends,
 * closes the dialog and notifies the listener.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final FileSearcher searcher;
	SearchHandler(FileSearcher searcher) {
		this.searcher = searcher;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1: // search finished
			// Clearing the views first makes any later updateCount call or path message do
			// nothing.
			searcher.descView = null;
			searcher.pathView = null;
			
			try {
				if (searcher.dialog != null) {
					searcher.dialog.dismiss();
					searcher.dialog = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// The Stop button leaves cancelled false, so a stopped search still reports its
			// partial results.
			if (searcher.listener != null && !searcher.cancelled) {
				searcher.listener.onSearchFinished();
			}

			break;
		case 2: // result count changed
			searcher.updateCount(searcher.results.size());
			break;
		case 3: // current path changed
			if (searcher.pathView != null) {
				searcher.pathView.setText(searcher.currentPath);
			}
			break;
		}
	}

}
