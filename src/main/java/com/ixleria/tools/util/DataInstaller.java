package com.ixleria.tools.util;

import android.content.Context;
import android.os.Handler;

import com.belvavo.tools.FileTools;
import com.belvavo.tools.ZipTools;

import java.io.File;

/**
 * Unpacks a zip of data into a folder on a worker thread (com.belvavo.tools.ZipTools) and reports
 * on the main thread.
 */
public class DataInstaller {

	public interface DataInstallerListener {
		/** 0 when installed, 2 when it failed or was cancelled. */
		void onResult(int result);
	}

	private DataInstallerListener listener = null;

	public void setListener(DataInstallerListener listener) {
		this.listener = listener;
	}

	/** A failed or cancelled install leaves no folder behind; deleteZip removes the zip after. */
	public void install(Context context, final String zipPath, final String dir, final boolean deleteZip) {
		// Bound to the main looper, so the listener always runs on the main thread.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final boolean ok = ZipTools.unzipFile(new File(zipPath), dir);
				// The zip is deleted whether or not the unzip succeeded.
				if (deleteZip) {
					FileTools.deleteFile(zipPath, true);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							// Only 0 or 2 is reported. A failure and a cancel cannot be told
							// apart.
							listener.onResult(ok ? 0 : 2);
						}
					}
				});
			}
		}.start();
	}

	/** Stops the unzip that is running. */
	public static void cancel() {
		// Static and tied to no installer.
		ZipTools.cancelUnzip();
	}
}
