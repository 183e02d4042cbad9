package com.ixleria.tools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.belvavo.tools.SysTools;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage roots, storage state and network state.
 */
public class NetworkUtils {

	/** The primary external storage folder. */
	public static String getStorageRoot() {
		return SysTools.getSdPath();
	}

	/** Every mounted storage root (primary first), taken from the app's external files folders. */
	public static String[] getStorageRoot(Context context) {
		ArrayList<String> roots = new ArrayList<String>();
		// The primary root is first. The check below skips it only when the string matches
		// exactly.
		roots.add(getStorageRoot());
		// Entries are null for storage that is not mounted.
		File[] dirs = context.getExternalFilesDirs(null);
		for (int i = 0; dirs != null && i < dirs.length; i++) {
			if (dirs[i] == null) {
				continue;
			}
			String path = dirs[i].getAbsolutePath();
			// The root is the part before "/Android/data/":
			// "/storage/sdcard1/Android/data/p/files" gives "/storage/sdcard1".
			int end = path.indexOf("/Android/data/");
			if (end > 0 && !roots.contains(path.substring(0, end))) {
				roots.add(path.substring(0, end));
			}
		}
		return roots.toArray(new String[roots.size()]);
	}

	public static boolean hasSdcard(Context context) {
		// context is not used. Only the primary external storage is checked.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** True when the storage the books are on is present (its callers open, search and record local files). */
	public static boolean isAvailable(Context context) {
		return hasSdcard(context);
	}

	/** True when a network connection is up. */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A connection still being set up counts as down here, unlike NetUtils.getNetworkType.
		return info != null && info.isConnected();
	}
}
