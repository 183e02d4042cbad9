/*
 * Hands the source archive to ZipTools.unzipFile with dstdir and returns srcpath unchanged.
 */
package com.belvavo.book.format;

import com.belvavo.tools.ZipTools;

import java.io.File;

public class EpubBook {

	public static String convertEpub(final String srcpath, final String dstdir) {
		File file = new File(srcpath);
		ZipTools.unzipFile(file, dstdir);
		return srcpath;
	}
}
