package com.ixleria.tools.util;

import java.io.File;

public class PathUtils {

	/** True for an existing folder. */
	public static boolean isValidPath(String path) {
		// A null or empty path is rejected before the file system is asked.
		return path != null && path.length() > 0 && new File(path).isDirectory();
	}

	/**
	 * True when the extension of path is one of exts ("txt" or ".txt", any case). A null list
	 * matches nothing.
	 */
	public static boolean matchesExtension(String path, String[] exts) {
		if (path == null || exts == null) {
			return false;
		}
		String ext = FileUtils.getExtension(path);
		// A path with no extension matches nothing, not even an empty entry.
		if (ext == null) {
			return false;
		}
		for (int i = 0; i < exts.length; i++) {
			// Each entry is trimmed, lower-cased and stripped of one leading dot before the
			// compare.
			String e = exts[i].trim().toLowerCase();
			if (e.startsWith(".")) {
				e = e.substring(1);
			}
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
