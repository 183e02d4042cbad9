/*
 * Extracts a zip archive into a target folder, creating parent folders as needed and rejecting any
 * entry whose canonical path lands outside that folder. unzipFile opens the archive, resets the
 * shared cancel flag and hands off to unzipStream, which walks the entries in order and copies
 * each file in 1024-byte reads. cancelUnzip sets a static flag that is checked between entries and
 * between reads. A cancel makes the current run return false, and unzipFile then removes the
 * partly filled folder.
 */
package com.belvavo.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipTools {
	private static final String TAG = "ZipTools";
	private static boolean mDebug = false;
	/**
	 * Shared by every caller of this class. Only unzipFile clears it, so a direct unzipStream call
	 * made after a cancel stops at its first entry.
	 */
	private static boolean mCanceled = false;

	public static void cancelUnzip() {
		mCanceled = true;
	}

	/**
	 * Each path segment is taken as ZipInputStream decoded it, and the last one is the file name.
	 * Parent directories are created on the way, so the caller can open the returned file at once.
	 * A name with no '/' maps straight to baseDir/absFileName.
	 */
	public static File getRealFileName(String baseDir, String absFileName) {
	    String[] dirs = absFileName.split("/");
	    File ret = new File(baseDir);
	    if(mDebug)
	    	Log.d(TAG, "dirs.length " + dirs.length);
	    if(dirs.length > 1) {
	        for(int i = 0; i < dirs.length - 1;i++) {
	            ret = new File(ret, dirs[i]);
	        }
	    	if(mDebug)
	    		Log.d(TAG, "1. ret = " + ret);
	        if (!ret.exists()) {
	            ret.mkdirs();
	        }
	        ret = new File(ret, dirs[dirs.length - 1]);
	    	if(mDebug)
	    		Log.d(TAG, "2. ret = " + ret);
	        return ret;
	    }
	    ret = new File(baseDir, absFileName);
	    return ret;
	}

	/**
	 * Canonical paths resolve '..' and links before the comparison. The trailing separator keeps a
	 * sibling such as /data/outx from matching the base /data/out.
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	public static boolean unzipFile(File zipFile, String folderPath) {
		mCanceled = false;
		boolean ret = false;
		try {
			InputStream in = new FileInputStream(zipFile);
			ret = unzipStream(in, folderPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A false result covers both errors and cancellation, and in either case the output folder
		// is handed to FileTools.deleteFile.
		if(ret == false) {
			FileTools.deleteFile(folderPath, true);
		}
		return ret;
	}

	public static boolean unzipStream(InputStream stream, String dir) {
		boolean QUIET = false;
		if (mDebug) {
			Log.d(TAG, "createData to " + dir);
		}
		ZipEntry entry;
		int r;
		byte data[] = new byte[1024];

		try {
			ZipInputStream zis = new ZipInputStream(stream);
			String strEntry = null;
			entry = zis.getNextEntry();
			File rootDir = new File(dir);
			if (!rootDir.exists())
				rootDir.mkdir();
			while ((entry != null)) {
				if(mCanceled) {
					return QUIET;
				}
				if (entry.isDirectory()) {
					strEntry = entry.getName();
					String dirstr = dir + "/" + strEntry;
					File f = new File(dirstr);
					// The check runs before mkdir, so an entry named like ../x never creates a
					// folder outside rootDir.
					if (!isInsideDir(rootDir, f)) {
						throw new IOException("Entry is outside of the target dir: " + entry.getName());
					}
					f.mkdir();
					entry = zis.getNextEntry();
					continue;
				}
				// The check uses the same name that getRealFileName builds the path from, so what is
				// checked matches what is written.
				if (!isInsideDir(rootDir, new File(dir, entry.getName()))) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				FileOutputStream fos = new FileOutputStream(getRealFileName(dir, entry.getName()));
				if (mDebug) {
					Log.d(TAG, "now unzip " + dir + "/" + entry.getName());
				}
				// Copies until read stops returning data at the end of this entry, because
				// ZipInputStream ends each read at the current entry's boundary.
				while (true) {
					if(mCanceled) {
						return QUIET;
					}
					r = zis.read(data);
					if (r > 0) {
						fos.write(data, 0, r);
					} else {
						break;
					}
				}
				fos.close();
				entry = zis.getNextEntry();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return QUIET;
	}
}
