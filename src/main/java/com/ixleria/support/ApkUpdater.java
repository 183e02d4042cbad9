/*
 * Downloads an APK through HttpTask into the path that NetUtils.getApkPath derives from
 * downloadPath. DownloadCallback then either opens the file with the system package installer or
 * shows a failure dialog. installApk rebuilds the same path, so downloadPath must stay the same
 * between download and install. onDone is an empty hook that DownloadCallback and
 * RetryClickListener call when the flow ends.
 */
package com.ixleria.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixleria.tools.net.HttpTask;
import com.ixleria.tools.net.NetUtils;
import com.ixleria.tools.ui.DialogBuilder;

import java.io.File;

public class ApkUpdater {
	Activity activity = null;

	private String downloadPath = null;

	private HttpTask downloader = null;

	private int notifyId = -1;

	public ApkUpdater(Activity activity, String downloadPath, int notifyId) {
		this.activity = activity;
		this.downloadPath = downloadPath;
		this.notifyId = notifyId;
		downloader = new HttpTask(new DownloadCallback(this));
	}

	void installApk() {
		Intent i = new Intent("android.intent.action.VIEW");
		i.setDataAndType(Uri.fromFile(new File(NetUtils.getApkPath(downloadPath))),
				"application/vnd.android.package-archive");
		this.activity.startActivity(i);
	}

	protected void onDone() {
	}

	final void showMessage(String ss, boolean flag) {
		try {
			DialogBuilder alertbuilder = new DialogBuilder(activity);
			alertbuilder.setTitle(
					activity.getString(ResourceIds.StringIds.itools_net_update_update));
			alertbuilder.setMessage(ss);
			alertbuilder.setCancelable(false);
			if (flag) {
				alertbuilder.setNegativeButton(android.R.string.cancel,
						new RetryClickListener(this));
			}
			alertbuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void download(String url) {
		// The trailing Integer 1 is the value DownloadCallback requires in obj before it acts.
		downloader.download(this.activity, url, NetUtils.getApkPath(downloadPath), 0, true,
				notifyId, true, Integer.valueOf(1));
	}
}
