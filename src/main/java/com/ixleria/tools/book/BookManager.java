package com.ixleria.tools.book;

import com.ixleria.tools.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The list of books read, kept as a JSON array in the file given to getInstance: one object per
 * book with path, name, desc, pos, percent and timestr.
 */
public class BookManager {

	/**
	 * The single manager. It is replaced whenever a different file is asked for, so only one list
	 * is held at a time.
	 */
	private static BookManager instance = null;

	private final String infoPath;
	private final List<BookEntry> books = new ArrayList<BookEntry>();

	public static class BookEntry {
		public String path;
		public String name;
		public String desc;
		public int pos;
		public double percent;
		public String timestr;

		public void set(String path, String name, String desc, int pos, double percent) {
			this.path = path;
			this.name = name;
			this.desc = desc;
			this.pos = pos;
			this.percent = percent;
		}
	}

	private BookManager(String infoPath) {
		this.infoPath = infoPath;
		load();
	}

	/** The manager of the list stored at infoPath, read from the file the first time. */
	public static synchronized BookManager getInstance(String infoPath) {
		// A different infoPath drops the held list and reads the new file. Coming back to the
		// first path rereads it from disk, so entries added with save false are lost.
		if (instance == null || !instance.infoPath.equals(infoPath)) {
			instance = new BookManager(infoPath);
		}
		return instance;
	}

	/**
	 * Adds the book stamped with the current time, in place of an entry of the same path, else at
	 * the end; save writes the list to its file.
	 */
	public synchronized void addBook(BookEntry book, boolean save) {
		// Local time to the minute. A book added twice within a minute gets the same stamp.
		book.timestr = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		int i = 0;
		while (i < books.size() && !books.get(i).path.equals(book.path)) {
			i++;
		}
		if (i < books.size()) {
			// A replaced entry keeps its old slot, so the list stays in first-added order rather
			// than most-recent order.
			books.set(i, book);
		} else {
			books.add(book);
		}
		if (save) {
			save();
		}
	}

	/** A copy of the list, in the order the books were added. */
	public synchronized List<BookEntry> getBooks() {
		return new ArrayList<BookEntry>(books);
	}

	/** Drops the entry of that path; save writes the list to its file. */
	public synchronized void removeBook(String path, boolean save) {
		// Walks backwards so a removal does not shift the entries still to be checked. Every entry
		// with that path goes.
		for (int i = books.size() - 1; i >= 0; i--) {
			if (books.get(i).path.equals(path)) {
				books.remove(i);
			}
		}
		if (save) {
			save();
		}
	}

	/** Empties the list; save writes the empty list to its file. */
	public synchronized void clear(boolean save) {
		books.clear();
		if (save) {
			save();
		}
	}

	private void load() {
		String text = FileUtils.readText(infoPath);
		// A missing or unreadable file leaves the list empty.
		if (text == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BookEntry book = new BookEntry();
				// getString throws for an object without a path. The catch then ends loading,
				// keeping the entries read before it. Missing name and desc become "", and a
				// missing pos becomes 0.
				book.set(o.getString("path"), o.optString("name"), o.optString("desc"),
						o.optInt("pos"), o.optDouble("percent", 0));
				book.timestr = o.optString("timestr");
				books.add(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean save() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < books.size(); i++) {
				BookEntry book = books.get(i);
				JSONObject o = new JSONObject();
				o.put("path", book.path);
				o.put("name", book.name);
				o.put("desc", book.desc);
				o.put("pos", book.pos);
				o.put("percent", book.percent);
				o.put("timestr", book.timestr);
				array.put(o);
			}
			// FileOutputStream does not create folders, so the parent is made first.
			File parent = new File(infoPath).getParentFile();
			if (parent != null) {
				FileUtils.makeDirs(parent.getPath());
			}
			return FileUtils.writeText(infoPath, array.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
