/*
 * Turns a byte count into readable text through TxtTools.getSizeStr.
 */
package com.ixleria.tools.util;

import com.belvavo.tools.TxtTools;

public class FileSizeFormatter {

	/** E.g. "1.50 KB", "12 Bytes". */
	public static String formatSize(long size) {
		return TxtTools.getSizeStr(size);
	}
}
