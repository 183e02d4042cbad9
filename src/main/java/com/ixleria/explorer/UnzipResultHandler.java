/*
 * Handles the unzip worker's completion message. It closes the progress dialog, reports success to
 * the callback or shows a failure toast, and clears the worker reference.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UnzipResultHandler extends Handler {
	final Unzipper unzipper;
	UnzipResultHandler(Unzipper unzipper) {
		this.unzipper = unzipper;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1: // unzip finished, arg1 == 1 on success
			try {
				if (unzipper.dialog != null) {
					if (unzipper.dialog.isShowing()) {
						unzipper.dialog.dismiss();
					}
					unzipper.dialog = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// A cancelled unzip is reported to the callback as success, the same as a finished
			// one; only a failure that was not cancelled shows the toast.
			if (msg.arg1 == 1 || unzipper.cancelled) {
				if (unzipper.callback != null) {
					unzipper.callback.onAuthResult(true);
				}
				unzipper.worker = null;
			} else {
				Toast.makeText(unzipper.context,
						unzipper.context.getString(
								ResourceIds.String.lex_unzip_failed),
						Toast.LENGTH_LONG).show();
				unzipper.worker = null;
			}

			break;
		}
	}

}
