package com.belvavo.book.txt;

/**
 * The reader's back-key listener: leaving the book is handed to the CacheHelper, which saves the
 * position and closes the screen.
 */
class ExitHandler implements TxtReader.BackKeyListener {

	interface CacheHelper {
		void onExit();
	}

	final CacheHelper helper;

	ExitHandler(CacheHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onBackPressed() {
		helper.onExit();
	}
}
