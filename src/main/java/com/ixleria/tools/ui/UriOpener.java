package com.ixleria.tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixleria.explorer.ResourceIds;

public class UriOpener {

	/**
	 * Opens the address in the app that views it (a browser for a web page); when none can, a
	 * toast says so. With finish set the activity closes after opening it.
	 */
	public static void open(String uri, Activity activity, boolean finish) {
		try {
			// With no app for the address, startActivity throws and the catch shows the toast.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			if (finish) {
				// Reached only after a successful start, so a failure leaves the activity open.
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(ResourceIds.String.ltools_without_browser), Toast.LENGTH_SHORT).show();
		}
	}
}
