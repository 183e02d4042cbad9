/*
 * Opens a private preference file by name and keeps one editor on it, which subclasses share for
 * their writes.
 */
package com.ixleria.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's preference stores: one SharedPreferences file and its editor.
 */
public class BasePreferences {

	protected Context context;
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;

	public BasePreferences(Context context, String name) {
		this.context = context;
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public boolean isFirstTime() {
		// A missing key reads as 1, so a new file counts as the first time until setFirstTimeDone
		// stores 0.
		return prefs.getInt("first_time", 1) == 1;
	}

	public void setFirstTimeDone() {
		editor.putInt("first_time", 0);
		editor.commit();
	}
}
