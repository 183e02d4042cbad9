/*
 * Keeps a per-book list of annotated passages plus one free-text thought, persisted as a JSON file
 * in the book's read directory. The constructor fixes the file, load fills the in-memory list from
 * it, the edit methods change the list, and save writes it back. toText and exportToFile render
 * the same data as readable text for sharing. NoteItem holds one entry and does its own JSON and
 * text conversion, using -1 to mean "unset".
 */
package com.belvavo.book.txt.note;

import android.content.Context;

import com.ixleria.cache.Book;
import com.ixleria.format.FormatPaths;
import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.R;
import com.belvavo.book.support.BookPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteStore {

	public ArrayList<NoteItem> notes = new ArrayList<NoteItem>();
	private String filePath = null;
	private String bookName = null;
	private String thought = null;
	
	// n: 1 = notes, 0 = bookmarks, anything else = chapters
	public NoteStore(String bookpath, int n) {
		// The directory is created up front so that a later save can open its file without failing
		// on a missing folder.
		String path = Book.makeBookDir(FormatPaths.getReadPath(), bookpath);
		FileUtils.makeDirs(path);
		this.bookName = bookpath;
		if (n == 1)
			filePath = path + File.separatorChar + "note.txt";
		else if (n == 0)
			filePath = path + File.separatorChar + "bookmark.txt";
		else
			filePath = path + File.separatorChar + "chapter.txt";
	}

	public boolean load() {
		boolean result = false;
		// The list is emptied first, so a missing or unreadable file leaves the store empty rather
		// than holding stale entries.
		notes.clear();
		File f = new File(filePath);
		if (!f.exists() || f.isDirectory()) {
			return result;
		}
		try {
			FileInputStream fis = new FileInputStream(f);
			int len = (int) (f.length() + 1);
			byte[] d = new byte[len];
			fis.read(d);
			fis.close();
			// Decoded with the platform default charset, the same one save uses in getBytes.
			String s = new String(d);
			JSONObject obj = new JSONObject(s);
			if (obj.has("reaction")) {
				thought = obj.getString("reaction");
			}
			// Success needs a "list" key; entries whose fromJson fails are skipped, but a
			// non-object element throws, ending the loop with a partial list and a false result.
			if (obj.has("list")) {
				JSONArray ary = obj.getJSONArray("list");
				for (int i = 0; i < ary.length(); i++) {
					JSONObject item = ary.getJSONObject(i);
					NoteItem noteitem = new NoteItem();
					boolean ok = noteitem.fromJson(item);
					if (ok) {
						notes.add(noteitem);
					}
				}
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Entries are written in current list order, and "list" is written even when empty; a
	 * JSONException is only logged, and the file is still written with what was built.
	 */
	public boolean save() {
		JSONObject obj = new JSONObject();
		JSONArray ary = new JSONArray();
		try {
			for (int i = 0; i < notes.size(); i++) {
				NoteItem item = (NoteItem) notes.get(i);
				ary.put(i, item.toJson());
			}
			obj.put("list", ary);
			if (thought != null) {
				obj.put("reaction", thought);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = obj.toString();
		byte[] d = s.getBytes();
		boolean result = true;
		try {
			FileOutputStream fw = new FileOutputStream(filePath);
			fw.write(d);
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * Overwrites the file at path fn with the toText rendering, returning false only if opening or
	 * writing fails.
	 */
	public boolean exportToFile(Context ctx, String fn) {
		boolean result = true;
		String str = toText(ctx);
		byte[] data = str.getBytes();
		try {
			FileOutputStream fw = new FileOutputStream(fn);
			fw.write(data);
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * Each add re-sorts by percent, so indexes used by removeNote and updateNote can shift after
	 * an add; null is ignored.
	 */
	public void addNote(NoteItem item) {
		if (item != null) {
			notes.add(item);
			sortNotes();
		}
	}

	public void clear() {
		notes.clear();
	}
	
	/**
	 * Out-of-range indexes are ignored silently.
	 */
	public void removeNote(int idx) {
		if (idx >= 0 && idx < notes.size()) {
			notes.remove(idx);
		}
	}
	
	/**
	 * Section headers come from string resources, so a Context is needed; the thought section is
	 * added only when non-empty.
	 */
	public String toText(Context ctx) {
		String s = FileUtils.getFileName(bookName) + "\n\n";
		s += ctx.getString(R.string.read_note) + ": ";
		s += "\n" + "********************************************" + "\n\n";
		for (int i = 0; i < notes.size(); i++) {
			NoteItem item = (NoteItem) notes.get(i);
			s += item.toText(ctx);
		}
		if (thought != null && thought.length() > 0) {
			String n = ctx.getString(R.string.note_input);
			s += "\n" + n + ": ";
			s += "\n" + "********************************************" + "\n\n";
			s += thought;
		}
		return s;
	}
	
	/**
	 * Edits in place and stamps the current time, without re-sorting; empty texts become null
	 * through the setters.
	 */
	public void updateNote(int idx, String extract, String review, double level) {
		if (idx >= 0 && idx < notes.size()) {
			NoteItem n = (NoteItem) notes.get(idx);
			n.setExtract(extract);
			n.setReview(review);
			n.level = level;
			n.time = System.currentTimeMillis();
		}
	}
	
	// orders notes by their position (percent) in the book
	public class NoteComparator implements Comparator{
	    @Override
	    public int compare(Object o1, Object o2) {
	    	return compareByPercent((NoteItem)o1, (NoteItem)o2);
	    }
	    
	    /**
	     * Returns only the sign of the difference, for example 12.5 versus 40.0 gives -1; entries
	     * with unset percent (-1) sort first, and Collections.sort keeps equal percents in
	     * insertion order.
	     */
	    public int compareByPercent(NoteItem n1, NoteItem n2) {
	    	double d = n1.percent - n2.percent;
	    	int v = d > 0 ? 1 : ((d < 0) ? -1 : 0);
	        return v;
	    }
	}
	public void sortNotes() {
		NoteComparator c = new NoteComparator();
		Collections.sort(notes, c);
	}
	
	public String getThought() {
		return thought;
	}
	
	public void setThought(String s) {
		thought = s;
	}
	
	/**
	 * A level of 3.0 and -1 for time, pos and percent are the defaults that fromJson and toJson
	 * treat as absent.
	 */
	public static class NoteItem {
		public String extract = null;
		public String review = null;
		public double level = 3.0;
		public long time = -1;
		public long pos = -1;
		public double percent = -1;

		public NoteItem() {
			reset();
		}
		
		/**
		 * Empty or null texts leave extract and review null; the other values are stored as given.
		 */
		public NoteItem(String txt, String review, float level, long time, long pos, double percent) {
			if (txt != null && txt.length() > 0)
				setExtract(txt);
			if (review != null && review.length() > 0)
				setReview(review);
			this.time = time;
			this.percent = percent;
			this.pos = pos;
			this.level = level;
		}

		public String toText(Context ctx) {
			String s = "";
			if (level > 0) {
				String x = "";
				// Stars are counted up while i is below level, so level 2.5 prints three stars (i
				// = 0, 1, 2).
				for (int i = 0; i < level; i++) {
					x = x + "*";
				}
				s += x + "\n";
			}
			if (time != -1) {
				s += formatTime() + "\t";
			}
			if (percent != -1) {
				String n = ctx.getString(R.string.note_from) + ": ";
				// Percent is printed with two decimals, for example 37.5 becomes "37.50%".
				s += String.format(n + "%.2f%%", percent) + "\n";
			}
			if (extract != null && extract.length() > 0) {
				s += extract + "\n";
			}
			if (review != null && review.length() > 0) {
				s += "----------\n";
				s += ctx.getString(R.string.note_review) + ": " + review + "\n";
			}

			s += "\n==========\n\n";
			return s;
		}

		/**
		 * Default-valued fields are left out; level is skipped when it equals 3, which fromJson
		 * restores on load.
		 */
		JSONObject toJson() {
			JSONObject obj = new JSONObject();
			try {
				if (extract != null)
					obj.put("extract", extract);
				if (review != null && review.length() > 0)
					obj.put("review", review);
				if (time != -1)
					obj.put("time", time);
				if (pos != -1)
					obj.put("pos", pos);
				if (percent != -1)
					obj.put("percent", percent);
				if (level != 3)
					obj.put("level", level);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		private void reset() {
			extract = null;
			review = null;
			time = -1;
			pos = -1;
			percent = -1;
			level = 3.0;
		}
		
		boolean fromJson(JSONObject obj) {
			boolean result = false;
			// Resetting first gives keys that are absent their default values instead of leftovers
			// from earlier use.
			reset();
			if (obj != null) {
				try {
					if (obj.has("extract"))
						extract = obj.getString("extract");
					if (obj.has("review"))
						review = obj.getString("review");
					if (obj.has("pos"))
						pos = obj.getLong("pos");
					if (obj.has("time"))
						time = obj.getLong("time");
					if (obj.has("percent"))
						percent = obj.getDouble("percent");
					if (obj.has("level"))
						level = obj.getDouble("level");
					result = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		
		public String formatTime() {
			// The timestamp is formatted in the device's default time zone.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return (f.format(time));
		}
		
		/**
		 * Empty input stores null, so toText and toJson leave the field out.
		 */
		public void setExtract(String s) {
			if (s == null || s.length() == 0) {
				extract = null;
				return;
			}
			extract = BookPaths.trimBookText(s);
		}
		
		public void setReview(String s) {
			if (s == null || s.length() == 0) {
				review = null;
				return;
			}
			review = BookPaths.trimBookText(s);
		}
	}
}
