/*
 * Reads a JSON file whose "list" array holds objects with optional str, pinyin and type keys, and
 * turns them into Entry objects. load clears entries first, so each call replaces what an earlier
 * call read.
 */
package com.ixleria.format.lfm;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LfmList {
	private static final String tag=null;
	public ArrayList entries = new ArrayList();
	private boolean verbose=false;

	class Entry {
		String str = null;
		String pinyin = null;
		int type = 0;

		public Entry() {
			reset();
		}

		public void reset() {
			str = null;
			pinyin = null;
			type = 0;
		}

		/**
		 * Missing keys keep the reset defaults. It returns false only for a null object or a
		 * JSONException, and load then drops that entry.
		 */
		public boolean parse(JSONObject object) {
			boolean ret = false;

			reset();

			if (object != null) {
				try {
					if (object.has("str")) {
						str = object.getString("str");
					}
					if (object.has("pinyin")) {
						pinyin = object.getString("pinyin");
					}
					if (object.has("type")) {
						type = object.getInt("type");
					}

					ret = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return ret;
		}
	}

	public boolean load(String json_content_path) {
		boolean ret = false;

		if (verbose) {
			Log.i(tag, "load " + json_content_path);
		}
		
		entries.clear();

		File file = new File(json_content_path);
		if (file.exists() && !file.isDirectory()) {
			try {
				FileInputStream input = new FileInputStream(file);
				// One byte more than the file size is allocated, and the bytes are decoded with
				// the platform default charset.
				byte[] buffer = new byte[(int) (file.length() + 1)];
				input.read(buffer);
				input.close();
				String content = new String(buffer);
				JSONObject jsonObj = new JSONObject(content);
				if (jsonObj.has("list")) {
					JSONArray list = jsonObj.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						Entry entry = new Entry();
						// getJSONObject throws for an element that is not an object, and the outer
						// catch then ends the loop. The entries added so far stay, and load
						// returns false.
						if (entry.parse(list.getJSONObject(i)))
							entries.add(entry);
					}
				}

				// A file without a "list" key still counts as loaded, with no entries.
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
}
