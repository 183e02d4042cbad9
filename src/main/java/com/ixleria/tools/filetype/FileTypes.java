package com.ixleria.tools.filetype;

/**
 * The type of a file as the explorer sorts by it: its extension in lower case.
 */
public class FileTypes {

	/** "a.TXT" gives "txt"; a name without a '.' gives "". */
	public static String getType(String name) {
		// The last dot counts, so "a.tar.gz" gives "gz" and ".nomedia" gives "nomedia".
		int dot = name.lastIndexOf('.');
		if (dot == -1) {
			return "";
		}
		return name.substring(dot + 1).toLowerCase();
	}
}
