/*
 * Extracts a ZIP stream into a directory while keeping written files and created directories
 * inside it. upZipFile opens a file and hands it to unzipStream, which walks the entries and
 * checks each target with isInsideDir against the canonical base path. For file entries it builds
 * the output path with getRealFileName, which also creates the parent directories and re-decodes
 * each path segment from ISO-8859-1 bytes as UTF-8.
 */
package com.belvavo.book.format;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipTools {
	private static final String TAG = "ZipTools";
	private static boolean mDebug = false;

	private static String UNZIP_CODE = "UTF-8";

	/**
	 * Example: base "/sd/book" and entry "OEBPS/Text/ch1.xhtml" create /sd/book/OEBPS/Text and
	 * return /sd/book/OEBPS/Text/ch1.xhtml; a name without "/" resolves directly under baseDir
	 * without re-decoding.
	 */
	public static File getRealFileName(final String baseDir, final String absFileName) {
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		if (mDebug)
			Log.d(TAG, "dirs.length " + dirs.length);
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				String substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), UNZIP_CODE);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);
			}
			if (mDebug)
				Log.d(TAG, "1. ret = " + ret);
			if (!ret.exists())
				ret.mkdirs();
			String substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), UNZIP_CODE);
				if (mDebug)
					Log.d(TAG, "substr = " + substr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(ret, substr);
			if (mDebug)
				Log.d(TAG, "2. ret = " + ret);
		} else {
			ret = new File(baseDir, absFileName);
		}
		return ret;
	}

	/**
	 * Appending the separator stops a sibling such as "/sd/book2" from matching base "/sd/book";
	 * canonical resolution turns ".." segments into real paths before the comparison.
	 */
	private static boolean isInsideDir(final String basePath, final File target) throws IOException {
		String path = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	public static void upZipFile(final File zipFile, final String folderPath) {
		try {
			InputStream in = new FileInputStream(zipFile);
			unzipStream(in, folderPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unzipStream(final InputStream stream, final String dir) {
		if (mDebug)
			Log.d(TAG, "createData to " + dir);
		byte[] buf = new byte[1024];
		try {
			ZipInputStream zis = new ZipInputStream(stream);
			ZipEntry entry = zis.getNextEntry();
			File rootDir = new File(dir);
			if (!rootDir.exists()) {
				rootDir.mkdir();
			}
			// The canonical form of dir is taken once and used as the reference for every entry
			// check.
			String basePath = new File(dir, ".").getCanonicalPath();
			while (entry != null) {
				// Checking the raw entry name first skips names such as "../x" before
				// getRealFileName creates any directory.
				if (!isInsideDir(basePath, new File(dir, entry.getName()))) {
					if (mDebug)
						Log.d(TAG, "skip entry " + entry.getName());
				} else if (!entry.isDirectory()) {
					File outFile = getRealFileName(dir, entry.getName());
					if (isInsideDir(basePath, outFile)) {
						FileOutputStream out = new FileOutputStream(outFile);
						if (mDebug)
							Log.d(TAG, "now unzip " + dir + "/" + entry.getName());
						int numread;
						// ZipInputStream.read returns -1 at the end of the current entry, so this
						// copies exactly one entry in 1 KB chunks.
						while ((numread = zis.read(buf)) > 0) {
							out.write(buf, 0, numread);
						}
						out.close();
					}
				}else {
					String dirstr = dir + "/" + entry.getName();
					// Directory entries are re-decoded as one whole string and created only one
					// level deep with mkdir.
					dirstr = new String(dirstr.getBytes("8859_1"), UNZIP_CODE);
					File newDir = new File(dirstr);
					if (isInsideDir(basePath, newDir))
						newDir.mkdir();
				}
				entry = zis.getNextEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
