/*
 * Keeps the list of records, each a name and a time in milliseconds, and persists it as a JSON
 * file under the user data directory. One shared instance is created on first use and loads the
 * file at once. Every change through add, update, remove or clear writes the whole file straight
 * back. The file holds an object whose "list" array has one object per record, with optional name
 * and time keys. Records are sorted again by ascending time after each add or update.
 */
package com.belvavo.book.record;

import android.content.Context;
import android.util.Log;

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

public class RecordStore {

	private static final String TAG = null;

	private static RecordStore instance = null;

	/**
	 * Raw list that callers index and cast directly, so it must hold only RecordItem objects or
	 * the casts fail.
	 */
	public ArrayList records = new ArrayList();
	private String filePath = null;
	private boolean debug = false;

	public RecordStore(String path) {
		filePath = path;
		loadFile(filePath, true);
	}

	/**
	 * Creates the store on the first call, which reads record.info from the user data directory;
	 * later calls return the same object and do not reread the file.
	 */
	public static RecordStore getInstance() {
		if (instance == null) {
			instance = new RecordStore(BookPaths.getUserDataDir()
					+ File.separatorChar + "record.info");
		}
		return instance;
	}

	public void addRecord(String name) {
		if (name == null) {
			return;
		}
		// A name already present has its first equal entry removed, so it takes the new time;
		// adding "A" twice leaves one "A" with the second call's time. Null names are ignored.
		for (int i = 0; i < records.size(); i++) {
			String tmpName = ((RecordItem) records.get(i)).name;
			if (name.equals(tmpName)) {
				records.remove(i);
				break;
			}
		}
		RecordItem record = new RecordItem();
		record.name = name;
		record.time = System.currentTimeMillis();
		records.add(record);
		sortRecords(); // sort records
		saveToFile(filePath); // save to file directly
	}

	/**
	 * Reads the whole file and adds each list entry that parses; returns true only when the file
	 * exists, parses and has a "list" key. A missing file, a directory or a read or JSON error
	 * returns false.
	 */
	protected boolean loadFile(String filepath, boolean clear) {
		boolean loaded = false;
		if (clear) {
			records.clear();
		}

		File mybookfile = new File(filepath);
		if (!mybookfile.exists() || mybookfile.isDirectory())
			;
		else {
			try {
				FileInputStream fis = new FileInputStream(mybookfile);
				byte[] b = new byte[(int) (mybookfile.length() + 1)];
				fis.read(b);
				fis.close();
				String map = new String(b);
				JSONObject jo = new JSONObject(map);

				if (debug) {
					Log.i(TAG, "now check has list " + jo.has("list"));
				}
				if (jo.has("list")) {
					JSONArray jarray = jo.getJSONArray("list");
					for (int i = 0; i < jarray.length(); i++) {
						RecordItem record = new RecordItem();
						// An entry that is not an object throws, ending the loop with the entries
						// read so far kept and false returned.
						if (record.fromJson(jarray.getJSONObject(i))) {
							records.add(record);
						}
					}
					loaded = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loaded;
	}

	/**
	 * Rewrites the whole file from the current list; returns false only if opening or writing the
	 * file fails.
	 */
	protected boolean saveToFile(String filepath) {
		boolean bresult = true;

		JSONObject jo = new JSONObject();
		JSONArray jarray = new JSONArray();

		try {
			for (int i = 0; i < records.size(); i++) {
				jarray.put(i, ((RecordItem) records.get(i)).toJson());
			}
			jo.put("list", jarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The bytes use the platform default charset, the same one new String uses when the file
		// is loaded.
		byte[] b = jo.toString().getBytes();

		try {
			FileOutputStream map;
			map = new FileOutputStream(filepath);
			map.write(b);
			map.close();
			bresult = true;
		} catch (Exception e) {
			e.printStackTrace();
			bresult = false;
		}
		return bresult;
	}

	/**
	 * The index must be within the list, or ArrayList.remove throws before anything is saved.
	 */
	public void removeRecord(int index) {
		records.remove(index);
		saveToFile(filePath); // save to file directly
	}

	public void clearRecords() {
		records.clear();
		saveToFile(filePath); // save to file directly
	}

	public String exportText(Context context) {
		String text = context.getString(R.string.record_list) + "\n";
		for (int i = 0; i < records.size(); i++) {
			text += ((RecordItem) records.get(i)).toDisplayText(context);
		}
		return text;
	}

	public void updateRecord(int index, String name, long time) {
		// An out-of-range index changes nothing and writes nothing.
		if (index >= 0 && index < records.size()) {
			((RecordItem) records.get(index)).name = name;
			((RecordItem) records.get(index)).time = time;
			sortRecords(); // sort records
			saveToFile(filePath); // save to file directly
		}
	}

	public class RecordTimeComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByTime((RecordItem) o1, (RecordItem) o2);
		}

		public int compareByTime(RecordItem bm1, RecordItem bm2) {
			// The difference is reduced to its sign, giving ascending time order; times 5 and 9
			// give -4, so the item with time 5 sorts first.
			double result = bm1.time - bm2.time;
			return (result > 0) ? 1 : ((result < 0) ? -1 : 0);
		}
	}

	public void sortRecords() {
		Comparator comp = new RecordTimeComparator();
		Collections.sort(records, comp);
	}

	/**
	 * A name and a time in milliseconds since the epoch; reset marks an unset name with null and
	 * an unset time with -1.
	 */
	public static class RecordItem {
		public String name;
		public long time;

		RecordItem() {
			reset();
		}

		protected JSONObject toJson() {
			JSONObject jo = new JSONObject();
			try {
				if (name != null) {
					jo.put("name", name);
				}
				// Unset fields are left out of the JSON, so a reloaded item gets them back as null
				// and -1 through reset.
				if (time != -1) {
					jo.put("time", time);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jo;
		}

		/**
		 * Returns true whenever the object is not null and the keys present read without error;
		 * missing keys keep their reset values.
		 */
		protected boolean fromJson(JSONObject jo) {
			boolean bresult = false;
			reset();
			if (jo != null) {
				try {
					if (jo.has("name")) {
						name = jo.getString("name");
					}
					if (jo.has("time")) {
						time = jo.getLong("time");
					}
					bresult = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return bresult;
		}

		protected void reset() {
			name = null;
			time = -1;
		}

		public String getDateText() {
			// Formats in the device's default time zone, so a stored time shows as the local
			// calendar date.
			return new SimpleDateFormat("yyyy-MM-dd").format(time);
		}

		public String toDisplayText(Context context) {
			String text = getDateText() + " " + name + "\n";
			return text;
		}
	}
}
