/*
 * Cancel handler for the chapter-scan progress dialog. It clears the loading flag, asks the
 * document to stop scanning, and then waits on the calling thread until the scan thread ends.
 */
package com.belvavo.book.txt;

import android.view.View;

class ChapterCancelListener implements View.OnClickListener {
	final ChapterPanel owner;

	ChapterCancelListener(ChapterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loading = false;
		if (owner.document != null) {
			owner.document.cancelChapter();
		}
		try {
			if (owner.loadThread != null) {
				owner.loadThread.join();
				owner.loadThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
