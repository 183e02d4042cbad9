/*
 * Shared constants: bookmark database and provider names, the column projection, edition numbers
 * compared with MainActivity.getVersion(), package names, ad flags and a default font size.
 */
package com.belvavo.book;

import android.net.Uri;

public class Define {
	// database version
	public static final int DATABASE_VERSION = 2;
	public static final int BASE_VERSION = 1;
	public static final int IFLY_VERSION = 2;
	public static final int EASYTTS_VERSION = 0;
	public static final String AUTHORITY = "com.belvavo.book.SQ01";
	public static final String TABLE_NAME = "MarkTable";
	public static final String DATABASE_NAME = "bookmarks.db";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);
	
	/**
	 * This order fixes the cursor indices read in BookmarksActivity.getData, so reordering shifts
	 * them.
	 */
	public final static String[] PROJECTION = new String[] {
			"name", "path", "timestr", "desc", "pos", "percent", "auto", "time"
	};
	
	// mogo id
	public static final String mMogoId = "YOUR_MOGO_ID";
	
	public static final String IFLY_ID = "YOUR_IFLY_APP_ID";
	
	public static final boolean mWithAds = true;
	public static final boolean mHasWaps = true;
	
	public static final int DEFAULT_FONT_SIZE = 18;
	
	public static final String EASYTTS_PKG_NAME = "com.belvavo.book";
	public static final String IFLY_PKG_NAME = "com.belvavo.bookifly";
	public static final String BASE_PKG_NAME = "com.belvavo.booken";
}
