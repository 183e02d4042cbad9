/*
 * Installs the book's bundled data into the directory named by the "dir" extra, then finishes with
 * a result. If the file dir/fname is missing or "force" is set, a worker thread unpacks the data
 * archive and copies the demo files while a progress dialog shows. The thread then posts to the
 * main-thread Handler, which closes the dialog and returns RESULT_OK, or RESULT_CANCELED if
 * unpacking failed. When no install is needed it finishes at once with RESULT_CANCELED.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belvavo.tools.ZipTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InstallActivity extends Activity{
	private final static String TAG = "InstallActivity";	
	private static final int MESSAGE_INSTALL_COMPLETE = 1;
	private static final int MESSAGE_INSTALL_NONE = 2;
	private static boolean mDebug = false;

	private ProgressDialog mProgressDlg = null;
	private String mDstDir = null;
	/**
	 * Written on the install thread and read in the Handler on the main thread, hence volatile.
	 */
	private volatile boolean mInstallFailed = false;

	private String mTitle = "";
	private String mContent = "";

	public void onCreate(Bundle icicle) {		
		super.onCreate(icicle);
		Intent intent = getIntent();
		Bundle bl = intent.getExtras();
		String dir = bl.getString("dir");
		String fname = bl.getString("fname");
		boolean force = bl.getBoolean("force");

		mDstDir = dir;		
		if (mDebug) Log.d(TAG, "onCreate(), with " + dir + ", " + fname);
		checkData(dir, fname, force);
	}

	private void checkData(String dir, String fname, boolean force) {
		String path;
		File file;

		// The test uses ||, so an install check runs when either value is present; a null one is
		// joined into the path as the text "null".
		if (dir != null || fname != null) {
			path = dir + File.separatorChar + fname;
			file = new File(path);
			if (!file.exists() || force) {
				doInstall();
				return;
			}
		}

		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_INSTALL_NONE));
	}

	/**
	 * Only version 0 unpacks the main archive, and only that step can set mInstallFailed; errors
	 * while copying demos are printed and do not change the result.
	 */
	private void createData(String dir) {
		if (mDebug) Log.d(TAG, "createData to " + dir);

		if (MainActivity.getVersion() == 0) {			
			try {
				AssetFileDescriptor fd= this.getResources().openRawResourceFd(R.raw.data);				
				InputStream stream = fd.createInputStream();
				ZipTools.unzipStream(stream, dir);
			} catch(IOException e) {
				e.printStackTrace();
				mInstallFailed = true;
			}
		}		

		if (MainActivity.getVersion() == 1) {
			installDemo(Tools.getPathDemo1(this), R.raw.demo_en);
		} else {
			installDemo(Tools.getPathDemo1(this), R.raw.demo1);
			installDemo(Tools.getPathDemo2(this), R.raw.demo2);
		}
	}

	/**
	 * Copies the raw resource in 8 KB chunks only if path does not exist yet; an existing file is
	 * kept even with force.
	 */
	private void installDemo(String path, int id) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				InputStream zip = getResources().openRawResource(id);
				FileOutputStream out = new FileOutputStream(path);
				int size;
				byte[] b = new byte[1024 * 8];

				while ((size = zip.read(b)) > 0) {
					out.write(b, 0, size);
				}

				out.close();
				zip.close();
			}	
		}catch(IOException e) {	
			e.printStackTrace();	
		}
	}

	private void doInstall() {
		// A dialog still showing means an install is already running, so a second call does
		// nothing.
		if (mProgressDlg != null)
			return;

		Thread thread = new InstallThread();
		thread.start();

		mProgressDlg = ProgressDialog.show(this,
				(String) getString(R.string.progress_title),
				(String) getString(R.string.progress_install), true);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();			

			switch (msg.what) {
			case MESSAGE_INSTALL_COMPLETE:
				try {
					if (mProgressDlg != null) {
						mProgressDlg.dismiss();
						mProgressDlg = null;				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				setResult(mInstallFailed ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
				Log.d(TAG, "now install ok");
				finish();
				break;

			case MESSAGE_INSTALL_NONE:
				setResult(Activity.RESULT_CANCELED, intent);
				Log.d(TAG, "without install, return");
				finish();
				break;
			}
		}
	};

	// @@@@@@@@@@@@@@@@@@@@@@@@@ thread

	public class InstallThread extends Thread {
		@Override
		public void run() {
			createData(mDstDir + File.separatorChar);

			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_INSTALL_COMPLETE));
		}
	}
}
