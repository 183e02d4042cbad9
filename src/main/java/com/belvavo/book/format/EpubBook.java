package com.belvavo.book.format;

import java.io.File;

public class EpubBook {

	public static String convertEpub(final String srcpath, final String dstdir) {
		File file = new File(srcpath);
		ZipTools.upZipFile(file, dstdir);
		return srcpath;
	}
}
