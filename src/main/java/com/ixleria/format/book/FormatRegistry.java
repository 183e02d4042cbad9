package com.ixleria.format.book;

import com.ixleria.format.FormatPaths;
import com.ixleria.format.lfm.LfmFormat;
import com.ixleria.format.txt.TxtFormat;
import com.ixleria.format.umd.UmdFormat;
import com.ixleria.tools.util.FileUtils;

import java.util.ArrayList;

/**
 * The parsers known to the text engine, looked up by file extension.
 */
public class FormatRegistry {

	/**
	 * Settings handed to every parser when it is made.
	 */
	public static class FormatOptions {
	}

	private ArrayList<BookFormat> formats = new ArrayList<BookFormat>();

	/**
	 * Order matters: find returns the first parser that accepts an extension. All parsers share
	 * one options object.
	 */
	public FormatRegistry() {
		FormatOptions options = new FormatOptions();
		formats.add(new TxtFormat(options));
		formats.add(new UmdFormat(options));
		formats.add(new LfmFormat(options));
	}

	/** The parser for the file, or null. */
	public BookFormat find(String path) {
		String ext = FileUtils.getExtension(path);
		for (int i = 0; i < formats.size(); i++) {
			if (formats.get(i).accepts(ext))
				return formats.get(i);
		}
		return null;
	}

	/** Every extension the parsers handle. */
	public String[] getExtensions() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < formats.size(); i++) {
			// Every parser must set extensions before this runs. An extension that two parsers
			// share appears twice.
			for (int j = 0; j < formats.get(i).extensions.length; j++)
				list.add(formats.get(i).extensions[j]);
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Scratch folder for parsers that unpack a book before reading it, ending with a separator.
	 * Parsers may empty it.
	 */
	public static String getTempDir() {
		// One folder serves all parsers and opens, so what one parse leaves here may be replaced
		// by the next.
		String dir = FormatPaths.getTmpPath() + "unpack/";
		FileUtils.makeDirs(dir);
		return dir;
	}
}
