package com.ixleria.format.book;

import android.content.Context;

/**
 * A parser for one group of file types; it reads the book file and hands its text to a TextSink.
 */
public abstract class BookFormat {
	protected FormatRegistry.FormatOptions options = null;
	/** File extensions handled, lower case and without the dot. */
	public String[] extensions = null;

	public BookFormat(FormatRegistry.FormatOptions options) {
		this.options = options;
	}

	/**
	 * Case is ignored; a null extension, or a format without extensions, matches nothing.
	 */
	public boolean accepts(String extension) {
		if (extension == null || extensions == null)
			return false;
		for (int i = 0; i < extensions.length; i++) {
			if (extensions[i].equalsIgnoreCase(extension))
				return true;
		}
		return false;
	}

	/**
	 * TextEngine keeps the result only when this returns true and the sink was marked loaded.
	 */
	public abstract boolean parse(Context context, TextSink sink);
}
