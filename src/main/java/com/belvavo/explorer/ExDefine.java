/*
 * Shared constants: the row types stored under "type" in listing maps, the pending clipboard
 * operation, the cap on search results and the root path.
 */
package com.belvavo.explorer;

public class ExDefine {
	public static final int FILETYPE_RETURN = 0;
	public static final int FILETYPE_DIR = 1;
	public static final int FILETYPE_FILE = 2;
	
	public static final int OPT_NONE = 0;
	public static final int OPT_COPY = 1;
	public static final int OPT_CUT = 2;

	public static final int SEARCH_MAX_ITEMS = 50;
	
	public static final String TOP_DIR = "/";
}
