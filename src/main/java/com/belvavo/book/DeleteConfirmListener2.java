/*
 * Carries out a confirmed delete of the book at the controller's selected index. It drops the path
 * from history, refreshes the list and removes the conversion directory. When the dialog checkbox
 * is ticked, it also deletes the book file and its book directory.
 */
package com.belvavo.book;

import android.content.DialogInterface;

import com.ixleria.cache.Book;
import com.ixleria.format.FormatPaths;
import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.support.BookPaths;

import java.util.Map;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final BookshelfController shelf;
	DeleteConfirmListener2(BookshelfController shelf){ this.shelf=shelf; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The entry is read before refreshList replaces bookList, while the index still points at
		// the chosen book.
		Map map = (Map) shelf.bookList.get(shelf.selectedIndex);
		String filePath = (String) map.get("path");
		BookPaths.removeHistory(shelf.activity.getApplicationContext(),filePath,-1L);
		shelf.refreshList();

		FileUtils.deleteFile(Book.makeConvDir(FormatPaths.getReadPath(), filePath),true);
		if(shelf.deleteCheckBox.isChecked()){
			FileUtils.deleteFile(filePath,true);
			FileUtils.deleteFile(Book.makeBookDir(FormatPaths.getReadPath(), filePath),true);
		}
	}
}
