package com.ixleria.tools.util;

import com.belvavo.tools.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers shared by the app; copy, delete and cancel run through com.belvavo.tools.FileTools.
 */
public class FileUtils {

	private static final String[] IMAGE_EXTS = { "jpg", "jpeg", "png", "gif", "bmp" };

	/** ui=true starts a new delete and clears an earlier cancel; folders go with their content. */
	public static boolean deleteFile(String path, boolean ui) {
		return FileTools.deleteFile(path, ui);
	}

	public static boolean exists(String path) {
		// A null path gives false rather than an exception.
		return path != null && new File(path).exists();
	}

	/** False when source and destination are the same, on cancel or on an I/O error. */
	public static boolean copyFile(String src, String dst) {
		return FileTools.copyFile(src, dst);
	}

	public static void cancelCopy() {
		FileTools.cancelCopy();
	}

	/** Creates the folder and its parents; true when it exists afterwards. */
	public static boolean makeDirs(String path) {
		File dir = new File(path);
		// isDirectory comes first because mkdirs returns false for a folder that already exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** The name without folder and extension: "/a/book.txt" gives "book". */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// Only a dot after the first char counts: ".nomedia" stays whole and "a.b.txt" gives
		// "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The lower-case extension without the dot, or null when there is none. */
	public static String getExtension(String path) {
		return FileTools.getExt(path);
	}

	public static long getFileSize(String path) {
		// File.length gives 0 for a missing file.
		return new File(path).length();
	}

	/** The whole file as UTF-8 text, or null when it can't be read. */
	public static String readText(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Always decoded as UTF-8, whatever the file's charset. Malformed bytes become
			// replacement characters.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes the text as UTF-8, replacing the file. */
	public static boolean writeText(String path, String text) {
		try {
			// Truncates an existing file. The parent folder must already exist.
			OutputStream out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isImage(String path) {
		String ext = getExtension(path);
		for (int i = 0; i < IMAGE_EXTS.length; i++) {
			// Compared as IMAGE_EXTS[i].equals(ext), so a null extension gives false.
			if (IMAGE_EXTS[i].equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
