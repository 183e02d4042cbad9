package com.ixleria.tools.data;

import com.ixleria.tools.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes JSON objects, as files (UTF-8) or as single-line text, over org.json.
 */
public class JsonStore {
	/**
	 * Created on first use and shared from then on.
	 */
	private static JsonStore instance = null;

	public static synchronized JsonStore getInstance() {
		if (instance == null) {
			instance = new JsonStore();
		}
		return instance;
	}

	/**
	 * The objects this store makes stand on their own, so there is nothing held to drop.
	 */
	public void clear() {
	}

	/** Returns the object in the file, or null when it is missing or not a JSON object. */
	public JsonObject load(String path) {
		String text = FileUtils.readText(path);
		return text == null ? null : parse(text);
	}

	public boolean save(String path, JsonObject obj) {
		// A null object returns false without touching the file.
		return obj != null && FileUtils.writeText(path, obj.toJsonString());
	}

	/** Returns the object the text holds, or null when it holds none. */
	public JsonObject parse(String text) {
		try {
			// Text that is not a JSON object, such as an array or blank text, throws here and
			// gives null.
			return new JsonObject(new JSONObject(text));
		} catch (Exception e) {
			return null;
		}
	}

	/** The tag names the object for the reader of the code only; JSON objects carry no name. */
	public JsonObject createObject(String tag) {
		return new JsonObject(new JSONObject());
	}

	public JsonArray createArray() {
		return new JsonArray(new JSONArray());
	}

	public static class JsonObject {
		/**
		 * The wrapped JSONObject itself, so puts show in every wrapper of the same object.
		 */
		final JSONObject json;

		JsonObject(JSONObject json) {
			this.json = json;
		}

		public boolean has(String name) {
			return json.has(name);
		}

		/**
		 * In org.json, a null value removes the key instead of storing it.
		 */
		public JsonObject put(String name, Object value) throws JSONException {
			json.put(name, value);
			return this;
		}

		public JsonObject putArray(JsonStore store, String name, JsonArray array) throws JSONException {
			// store is not used. The array goes in by reference, so later changes to it show in
			// this object.
			json.put(name, array.json);
			return this;
		}

		/**
		 * The same as getString. Both throw JSONException for a missing key.
		 */
		public String getText(String name) throws JSONException {
			return json.getString(name);
		}

		public String getString(String name) throws JSONException {
			return json.getString(name);
		}

		public int getInt(String name) throws JSONException {
			return json.getInt(name);
		}

		public long getLong(String name) throws JSONException {
			return json.getLong(name);
		}

		public double getDouble(String name) throws JSONException {
			return json.getDouble(name);
		}

		public boolean getBoolean(String name) throws JSONException {
			return json.getBoolean(name);
		}

		public JsonArray getArray(String name) throws JSONException {
			return new JsonArray(json.getJSONArray(name));
		}

		public String toJsonString() {
			return json.toString();
		}
	}

	public static class JsonArray {
		final JSONArray json;

		JsonArray(JSONArray json) {
			this.json = json;
		}

		public int length() {
			return json.length();
		}

		/** Returns null for a slot that holds no object. */
		public JsonObject get(int index) {
			// optJSONObject also gives null for an index out of range.
			JSONObject obj = json.optJSONObject(index);
			return obj == null ? null : new JsonObject(obj);
		}

		public JsonObject getObject(int index) {
			return get(index);
		}

		/** A null object leaves a JSON null in its slot. */
		public JsonArray put(int index, JsonObject obj) throws JSONException {
			// An index past the end pads the gap with JSON nulls. A negative index throws.
			json.put(index, obj == null ? JSONObject.NULL : obj.json);
			return this;
		}
	}
}
