package com.ixleria.cache;

import java.io.File;

/**
 * The plain text file of a converted book: CacheHelper writes it while a book is parsed,
 * ProgressTracker reads ranges of it back. Positions and lengths are byte counts.
 */
public class PlainText {

	public static class CacheHelper {
		private ContentCache.ContentWriter writer = new ContentCache.ContentWriter();
		private String cacheDir = null;

		/**
		 * Starts a new plain text file; with a cache directory set, the file goes there under
		 * the same name.
		 */
		public void load(String path) {
			// Only the file name is kept; the original folder is dropped.
			if(cacheDir != null) path = new File(cacheDir, new File(path).getName()).getPath();
			writer.open(path);
		}

		public void write(String text) {
			writer.write(text);
		}

		public void release() {
			writer.close();
		}

		public void setCacheDir(String cacheDir) {
			this.cacheDir = cacheDir;
		}

		/**
		 * Bytes written so far, which is the position of the next text.
		 */
		public int getCount() {
			int count = writer.getBytesWritten();
			// A negative count from the writer is reported as 0, so positions never go below zero.
			return count < 0 ? 0 : count;
		}
	}

	public static class ProgressTracker {
		private ContentCache.ContentReader reader = null;

		public synchronized void load(String path) {
			// Any earlier reader is closed first; a null or missing path leaves the tracker empty,
			// and getText then returns null.
			reset();
			if(path == null || !new File(path).exists()) return;
			reader = new ContentCache.ContentReader();
			reader.open(path);
		}

		public long getTotalSize() {
			if(reader == null) return 0;
			int length = reader.getFileLength();
			return length < 0 ? 0 : length;
		}

		public synchronized String getText(long pos, long len) {
			if(reader == null) return null;
			return reader.readString(pos, len);
		}

		public synchronized void reset() {
			if(reader != null) reader.close();
			reader = null;
		}
	}
}
