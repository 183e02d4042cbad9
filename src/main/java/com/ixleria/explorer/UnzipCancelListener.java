/*
 * Cancels an unzip when its view is clicked: it sets the unzipper's flag, stops DataInstaller, and
 * waits for the worker thread to end.
 */
package com.ixleria.explorer;

import android.view.View;

import com.ixleria.tools.util.DataInstaller;

class UnzipCancelListener implements View.OnClickListener {
	final Unzipper unzipper;
	UnzipCancelListener(Unzipper unzipper) {
		this.unzipper = unzipper;
	}
	@Override
	public void onClick(View v) {
		unzipper.cancelled = true;
		DataInstaller.cancel();

		try {
			// The worker reference is cleared only after join returns, so an interrupted wait
			// leaves it set.
			if (unzipper.worker != null) {
				unzipper.worker.join();
				unzipper.worker = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
