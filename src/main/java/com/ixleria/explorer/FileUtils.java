/*
 * Static helpers for the explorer: the storage root directory and its tmp subdirectory (each
 * created when requested), a hidden-file test, sorting of listing entries, a parent-path helper
 * and date formatting.
 */
package com.ixleria.explorer;

import com.ixleria.tools.util.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileUtils {
	
	private static String customRoot = null;
	
	/**
	 * Uses the custom root when one has been set, otherwise "lyraex/" under the storage root. The
	 * directory is created on every call.
	 */
	public static String getRootDir() {
		String dir;
		if (customRoot != null) {
			dir = customRoot;
		} else {
			dir = NetworkUtils.getStorageRoot() + File.separator + "lyraex/";
		}
		com.ixleria.tools.util.FileUtils.makeDirs(dir);
		return dir;
	}
	
	public static void setRootDir(String dir) {
		customRoot = dir;
	}
	
	public static String getTmpDir() {
		String tmpDir = getRootDir() + File.separator + "tmp/";
		com.ixleria.tools.util.FileUtils.makeDirs(tmpDir);
		return tmpDir;
	}
	
	public static boolean isHidden(File file) {
		if (file == null) {
			return true;
		}
		
		boolean hidden = true;
		
		String name = file.getName();
		// A null file, a null or empty name, or a name starting with '.' counts as hidden.
		if (name != null && name.length() != 0 && name.charAt(0) != '.') {
			hidden = false;
		}
		
		return hidden;
	}
	
	/**
	 * Runs two stable bubble sorts in place: first by type, then by kind. Because the second sort
	 * is stable, the type order holds within each kind. For example, the back entry (kind 0) comes
	 * first, then directories (1), then files (2), each group ordered by type.
	 */
	public static void sortEntries(ArrayList entries) {
		if (entries == null) {
			return;
		}
		
		for (int i = 0; i < entries.size(); i++) {
			for (int j = entries.size() - 1; j > i; j--) {
				String a = ((FileBrowser.FileEntry)entries.get(j)).type;
				String b = ((FileBrowser.FileEntry)entries.get(j - 1)).type;
				// Pairs where either type is null are never swapped, so those entries stay where
				// they are in the first sort.
				if (a != null && b != null && a.compareTo(b) < 0) {
					FileBrowser.FileEntry ent = (FileBrowser.FileEntry)entries.get(j);
					entries.set(j, entries.get(j - 1));
					entries.set(j - 1, ent);
				}
			}
		}

		for (int i = 0; i < entries.size(); i++) {
			for (int j = entries.size() - 1; j > i; j--) {
				int a = Integer.valueOf(((FileBrowser.FileEntry)entries.get(j)).kind);
				int b = Integer.valueOf(((FileBrowser.FileEntry)entries.get(j - 1)).kind);
				if (a < b) {
					FileBrowser.FileEntry ent = (FileBrowser.FileEntry)entries.get(j);
					entries.set(j, entries.get(j - 1));
					entries.set(j - 1, ent);
				}
			}
		}
	}
	
	public static String parentOf(String currentDir, String rootDir) {
		if (currentDir == null) {
			return rootDir;
		}
		
		if (currentDir.equals(rootDir)) {
			return rootDir;
		}
		
		// Cuts the path at the last occurrence of rootDir. With rootDir "/", the path "/a/b" gives
		// "/a", while "/a" gives index 0 and so returns "/".
		int index = currentDir.lastIndexOf(rootDir);
		if (index != -1 && index != 0) {
			return currentDir.substring(0, index);
		}
		
		return rootDir;
	}
	
	public static String formatDate(long timestamp) {
		// Uses a new formatter on each call with the default time zone, so results depend on the
		// device's settings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timestamp));
	}
	
}
