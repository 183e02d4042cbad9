package com.ixleria.tools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

/**
 * The prompt asking the user to rate the app. It counts the calls to show in a file under the
 * folder given; from the fifth on it asks, until the user answers either way.
 */
public class ScoreHelper {

	/**
	 * The fifth call is the first to ask: calls one to four only raise the count.
	 */
	private static final int ASK_AFTER = 5;
	/**
	 * Stored in place of the count once either button is pressed; show then returns at once for
	 * good.
	 */
	private static final int ANSWERED = -1;

	private final String countFile;
	private AlertDialog dialog = null;

	public ScoreHelper(String dir) {
		countFile = dir + File.separator + "score";
	}

	public void show(final Activity activity, int msg, int ok, int no) {
		int count = readCount();
		if (count == ANSWERED) {
			return;
		}
		// The count is saved before the checks below, so a finishing activity still advances it.
		// After the fifth call, every call asks until answered.
		count++;
		saveCount(count);
		if (count < ASK_AFTER || activity.isFinishing()) {
			return;
		}
		dialog = new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						saveCount(ANSWERED);
						PackageUtils.openMarket(activity, activity.getPackageName());
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						saveCount(ANSWERED);
					}
				})
				.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	private int readCount() {
		try {
			// A missing, empty or unreadable file counts as zero calls.
			return Integer.parseInt(FileUtils.readText(countFile).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private void saveCount(int count) {
		// The folder is made before every write, as it may not exist yet.
		FileUtils.makeDirs(new File(countFile).getParent());
		FileUtils.writeText(countFile, String.valueOf(count));
	}
}
