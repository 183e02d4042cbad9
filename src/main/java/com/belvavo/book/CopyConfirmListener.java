/*
 * Handles the confirm button of the copy dialog: takes the search result at the activity's
 * selected index and copies that file into the book directory, unless a file with the same name is
 * already there, in which case a toast is shown instead.
 */
package com.belvavo.book;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belvavo.book.support.BookPaths;
import com.ixleria.explorer.FileBrowser.FileEntry;

import java.io.File;

class CopyConfirmListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;
	
	CopyConfirmListener(SearchActivity a) {
		activity = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String path = ((FileEntry) activity.results.get(activity.selectedIndex)).getPath();
		File file = new File(path);
    	// Missing paths and folders are skipped without any message.
    	if (!file.exists() || file.isDirectory()) {
    		return;
    	}
    	
    	String dest = BookPaths.getBookDir() + file.getName();
    	File destFile = new File(dest);
    	if (destFile.exists()) {
    		Toast.makeText(activity, activity.getString(R.string.search_copy_exist), Toast.LENGTH_LONG).show();
    	} else {
    		activity.doCopyFile(path, BookPaths.getBookDir());
    	}
	}
}
