package com.ixleria.tools.util;

import org.json.JSONObject;

public class ParamReader {

	/** The value of key in the JSON object text, or "" when missing or unreadable. */
	public static String getValue(String json, String key) {
		try {
			return new JSONObject(json).getString(key);
		} catch (Exception e) {
			// A missing key, text that is not a JSON object and null text all give "", just like
			// an empty value.
			return "";
		}
	}
}
