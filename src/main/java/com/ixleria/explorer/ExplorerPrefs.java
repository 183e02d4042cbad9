/*
 * Keeps the explorer's settings in the "lyra_ex" preferences store through the inherited prefs and
 * editor. Every setter commits at once, and the int getters default to 0.
 */
package com.ixleria.explorer;

import android.content.Context;
import com.ixleria.tools.util.BasePreferences;

public class ExplorerPrefs extends BasePreferences {
	
	public ExplorerPrefs(Context context) {
		super(context, "lyra_ex");
	}
	
	public void setDiskType(int type) {
		editor.putInt("ex_disk_type", type);
		editor.commit();
	}
	
	/**
	 * Reads the value written by setDiskType.
	 */
	public int getSource() {
		return prefs.getInt("ex_disk_type", 0);
	}
	
	public void setLocalDir(String dir) {
		editor.putString("ex_local_dir", dir);
		editor.commit();
	}
	
	public String getLocalDir(String defValue) {
		return prefs.getString("ex_local_dir", defValue);
	}
	
	public void setVdiskDir(String dir) {
		editor.putString("ex_vdisk_dir", dir);
		editor.commit();
	}
	
	public String getVdiskDir(String defValue) {
		return prefs.getString("ex_vdisk_dir", defValue);
	}
	
	public void setLayoutType(int type) {
		editor.putInt("ex_layout_type", type);
		editor.commit();
	}
	
	/**
	 * Reads the value written by setLayoutType.
	 */
	public int getLayoutMode() {
		return prefs.getInt("ex_layout_type", 0);
	}
	
}
