package com.belvavo.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class InstallPkg {
	private static final String TAG = "XYBook.InstallPkg";
	private static boolean mDebug = false;

	private Context mContext = null;
	private String mPkgName = null;
	private int mRequestId = 0;

	public InstallPkg(Context context) {
		mContext = context;
	}

	/**
	 * pkg serves both as an intent action and as the package name in the store query.
	 */
	public void checkPkg(String pkg, int requestId, boolean exist) {
		mPkgName = pkg;
		mRequestId = requestId;

		if (isIntentAvailable(mContext, pkg)) {
			if (mDebug)
				Log.d(TAG, pkg + " exist!");

			Intent intent = new Intent(pkg);
			mContext.startActivity(intent);
		} else {
			if (mDebug)
				Log.d(TAG, pkg + " not exist");

			if (exist)
				showMakeBookDlg();
			else
				downloadFromMarket();
		}
	}

	// true if some activity handles the given action
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		// MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, which startActivity
		// needs for an implicit intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private void showWithoutMarket() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
		dlg.setTitle(R.string.main_write);
		dlg.setMessage(R.string.main_write_without_market);
		dlg.setNegativeButton(android.R.string.cancel, null);
		dlg.show();
	}

	private void showMakeBookDlg() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
		dlg.setTitle(R.string.main_write);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dlgView = (LinearLayout) inflater.inflate(R.layout.makebook_dlg, null);
		dlg.setView(dlgView);
		dlg.setNegativeButton(android.R.string.cancel, null);
		dlg.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadFromMarket();
			}
		});
		dlg.show();
	}

	private void downloadFromMarket() {
		if (!hasMarket())
			showWithoutMarket();
		else {
			try {
				Uri uri = Uri.parse("market://search?q=pname:" + mPkgName);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);				
				// A context that is not an Activity throws here, and the catch shows the no-market
				// message.
				Activity act = (Activity) mContext;
				act.startActivityForResult(it, mRequestId);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getString(R.string.main_write_without_market), Toast.LENGTH_LONG).show();
			}
		}
	}

	public boolean hasMarket() {
		boolean market = false;
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();

		Uri uri = Uri.parse("market://search?q=pname:" + mPkgName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		PackageManager pManager = mContext.getPackageManager();
		mApps = pManager.queryIntentActivities(intent, 0);
		if (mDebug)
			Log.d(TAG, "market count " + mApps.size());
		if (mApps.size() > 0)
			market = true;

		return market;
	}

	public void showAlarm() {
		Toast.makeText(mContext, mContext.getString(R.string.main_write_desc2), Toast.LENGTH_LONG).show();
	}
}
