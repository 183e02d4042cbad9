package com.ixleria.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Network state and the files that the downloads of the update and data tasks are written to,
 * each one inside the folder it is given.
 */
public class NetUtils {
	public static final int NET_UNKNOWN = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;
	/**
	 * No network is 3, not 0. 0 means connected through another kind of network.
	 */
	public static final int NET_NONE = 3;

	/**
	 * Returns 1 for wifi, 2 for mobile, 0 for another connected network and 3 when there is none.
	 */
	public static int getNetworkType(Context context) {
		// Starts as none, so a failed lookup also returns 3.
		int ret = NET_NONE;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A connection still being set up counts here, unlike NetworkUtils.isConnected.
			if (info != null && info.isConnectedOrConnecting()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					ret = NET_WIFI;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					ret = NET_MOBILE;
				} else {
					ret = NET_UNKNOWN;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** The downloaded data archive. */
	public static String getTempFile(String dir) {
		// The names are fixed, so another download into the same folder replaces the earlier file.
		return new File(dir, "data.tmp").getPath();
	}

	/** The info file that tells where the data archive is. */
	public static String getDataFile(String dir) {
		return new File(dir, "data_info.json").getPath();
	}

	/** The update info file. */
	public static String getInfoPath(String dir) {
		return new File(dir, "update_info.json").getPath();
	}

	/** The downloaded application package. */
	public static String getApkPath(String dir) {
		return new File(dir, "update.apk").getPath();
	}
}
