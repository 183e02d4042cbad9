/*
 * Shared helpers for the update flow in Update. Update writes its downloads to the temporary paths
 * built here and reads the saved responses one field at a time with getJsonValue. The dialog
 * helper maps error markers from Define to localized text, and getNetStatus classifies the active
 * connection.
 */
package com.belvavo.book.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belvavo.book.R;
import com.belvavo.tools.FileTools;

import org.json.JSONObject;

public class Tools {
	private static final boolean mDebug = false;
	private static final String TAG = "Tools";

	public static final int NET_STATUS_UNKNOWN = 0;
	public static final int NET_STATUS_WIFI = 1;
	public static final int NET_STATUS_3G = 2;
	public static final int NET_STATUS_NONE = 3;

	private static final String APK_FILE = "new.apk";
	private static final String XML_FILE = "update.xml";

	/**
	 * Markers are tested in the order MD5, HTTP code, HTTP catch; only the HTTP code case keeps
	 * the rest of the message, e.g. "http returned code: 404" becomes the localized network-error
	 * text followed by "404".
	 */
	public static void showDialog(Activity activity, String title, String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(title);
		if (msg.indexOf(Define.MD5_ERROR) != -1) {
			String content = activity.getString(R.string.network_error_md5);
			dialog.setMessage(content);
		} else if (msg.indexOf(Define.HTTP_RETURN_CODE) != -1) {
			String content = msg.replace(Define.HTTP_RETURN_CODE,
					activity.getString(R.string.network_error_net));
			dialog.setMessage(content);
		} else if (msg.indexOf(Define.HTTP_CATCH) != -1) {
			String content = activity.getString(R.string.network_error_catch);
			dialog.setMessage(content);
		} else {
			dialog.setMessage(msg);
		}
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Wi-Fi wins over mobile, and a connecting state counts as connected; any exception leaves
	 * NET_STATUS_NONE, so only NONE, WIFI or 3G are returned.
	 */
	public static int getNetStatus(Activity activity) {
		int ret = NET_STATUS_NONE;
		try {
			ConnectivityManager conMan = (ConnectivityManager) activity
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = conMan.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
			NetworkInfo.State wifi = conMan.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (wifi == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTED) {
				ret = NET_STATUS_WIFI;
			} else if (mobile == NetworkInfo.State.CONNECTING || mobile == NetworkInfo.State.CONNECTED) {
				ret = NET_STATUS_3G;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "get net status exception, now return status none");
		}
		return ret;
	}

	public static String getSysdataPath() {
		return com.belvavo.book.Tools.getTmpDataPath();
	}

	/**
	 * The file names are appended directly to the data path, so that path is expected to end with
	 * a separator.
	 */
	public static String getTmpApkFile() {
		FileTools.checkDir(getSysdataPath());
		return getSysdataPath() + APK_FILE;
	}

	public static String getTmpInfoFile() {
		FileTools.checkDir(getSysdataPath());
		return getSysdataPath() + XML_FILE;
	}

	/**
	 * Returns "" rather than null when the text is not a JSON object or the key is missing, so
	 * callers cannot tell an absent field from an empty one.
	 */
	public static String getJsonValue(String json, String name) {
		String ret = "";
		try {
			JSONObject jobject = new JSONObject(json);
			ret = jobject.getString(name);
		} catch (Exception e) {
		}
		return ret;
	}
}
