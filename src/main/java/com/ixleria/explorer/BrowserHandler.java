/*
 * Turns messages posted by FileBrowser into UI work on the thread of the Looper this Handler is
 * bound to: reloading, closing the progress display, toasts and callbacks. Code 1 carries the
 * listing in obj and its success flag in arg1. Code 2 carries a ready error text. Codes 3 and 4
 * only forward to the callback, if one is set.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class BrowserHandler extends Handler {
	final FileBrowser browser;
	BrowserHandler(FileBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: // reload the listing
			browser.refresh();
			break;
		case 1: // listing loaded, arg1 == 0 on failure
			browser.hideProgress();
			// LocalDiskBrowser.fetchFiles sends arg1 1 with the sorted list and arg1 0 with a null
			// obj when the directory could not be listed.
			if (msg.arg1 == 0) {
				Toast.makeText(browser.activity,
						browser.activity.getString(ResourceIds.String.lex_get_list_failed),
						Toast.LENGTH_LONG).show();
			}
			// On failure the callback still runs and receives a null list. arg2 becomes the
			// updated flag, and fetchFiles always sends 0 here.
			if (browser.callback != null) {
				browser.callback.onListingLoaded(
						(ArrayList)msg.obj, msg.arg2 == 1);
			}
			break;
		case 2: // error text in obj
			String message = (String)msg.obj;
			Toast.makeText(browser.activity, message, Toast.LENGTH_LONG).show();
			break;
		case 3: // login required
			if (browser.callback != null) {
				browser.callback.onLoginRequired();
			}
			break;
		case 4: // operation finished
			browser.hideProgress();
			if (browser.callback != null) {
				browser.callback.onOperationFinished();
			}
			break;
		}
	}

}
