/*
 * Dispatches a main-menu choice by comparing the chosen item's text with four string resources, so
 * the action does not depend on the order of the items.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ReaderMenuDialogListener implements DialogInterface.OnClickListener {
	final BookshelfController reader;
	
	ReaderMenuDialogListener(BookshelfController c) {
		reader = c;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// An item whose text matches none of the four strings does nothing, so item text and
		// string resources must stay identical.
		if (reader.activity.getString(R.string.menu_paste).equals(reader.items.get(which).text))
			reader.pasteFromClipboard();
		else if (reader.activity.getString(R.string.menu_search_sdcard).equals(reader.items.get(which).text))
			reader.startSearch();
		else if (reader.activity.getString(R.string.menu_recorder).equals(reader.items.get(which).text))
			reader.startRecorder();
		else if (reader.activity.getString(R.string.menu_setting_help).equals(reader.items.get(which).text))
			reader.activity.showSettingHelp();
	}
}
