package com.belvavo.book.support;

import android.content.Context;
import android.os.Environment;
import android.view.accessibility.AccessibilityManager;

import com.ixleria.tools.book.BookManager;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.PathUtils;

import java.util.List;

/**
 * The app's folders on the external storage, book kinds by file suffix, and the reading history
 * (one entry a book with its last position) kept through BookManager.
 */
public class BookPaths {

	private static final String BASE_DIR = "xybook/";

	/** The app's folder on the external storage. */
	public static String getBasePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + BASE_DIR;
	}

	/** Hidden folder of the app's own data. */
	public static String getDataPath() {
		return getBasePath() + ".sysdata/";
	}

	public static String getTmpPath() {
		return getDataPath() + "tmp/";
	}

	/** Base folder of the format engine's caches. */
	public static String getFormatPath() {
		return getDataPath() + "format/";
	}

	/**
	 * The speech data folder that InstallTools checks and fills; the callers ask for it under this
	 * name.
	 */
	public static String getCurrentBookName() {
		return getBasePath() + ".data";
	}

	/** The file of the reading history. */
	public static String getBookInfoPath() {
		return getDataPath() + "books.json";
	}

	/** Where pasted text is written to be read as a book. */
	public static String getTmpTxtPath() {
		return getTmpPath() + "clipboard.txt";
	}

	public static String getTmpHtmlPath() {
		return getTmpPath() + "clipboard.html";
	}

	/** Where notes are exported; made when missing. */
	public static String getNoteDir() {
		String path = getBasePath() + "note";
		FileUtils.makeDirs(path);
		return path;
	}

	/** Where the user puts .ttf and .otf fonts for the reader. */
	public static String getFontsDir() {
		return getBasePath() + "fonts";
	}

	public static boolean isPdfFile(String path) {
		return PathUtils.matchesExtension(path, new String[] { "pdf" });
	}

	public static boolean isAudioFile(String path) {
		return PathUtils.matchesExtension(path,
				new String[] { "mp3", "wav", "ogg", "midi", "m4a", "amr", "aac" });
	}

	public static boolean isAccessibilityEnabled(Context context) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return am != null && am.isEnabled();
	}

	/** The text without the blanks (full-width ones too) at its ends; null stays null. */
	public static String trimBookText(String text) {
		return text == null ? null : text.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
	}

	/** The position saved for the book, or -1 when it has none. */
	public static int getSavedPosition(Context context, String path) {
		List<BookManager.BookEntry> entries = BookManager.getInstance(getBookInfoPath()).getBooks();
		for (BookManager.BookEntry book : entries) {
			if (book.path.equals(path)) {
				return book.pos;
			}
		}
		return -1;
	}

	/** Saves the book's position, percent, title and a piece of its text as its history entry. */
	public static void saveHistory(Context context, String path, String title, String text, int pos, double percent) {
		BookManager.BookEntry book = new BookManager.BookEntry();
		book.set(path, title, trimBookText(text), pos, percent);
		BookManager.getInstance(getBookInfoPath()).addBook(book, true);
	}

	/** Removes the book's history entry; every caller passes -1 as time, meaning any entry. */
	public static void removeHistory(Context context, String path, long time) {
		BookManager.getInstance(getBookInfoPath()).removeBook(path, true);
	}
}
