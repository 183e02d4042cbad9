package com.ixleria.tools.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixleria.tools.ui.ProgressDialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on its own thread and tells the callback on the main thread,
 * with 0 when the file is complete, 1 when the download failed and 2 when the user cancelled it.
 */
public class HttpTask {
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_CANCELLED = 2;

	private final HttpTaskCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the mask's listener sets it on the main thread while the download thread
	 * reads it.
	 */
	private volatile boolean cancelled = false;
	private Dialog progress = null;

	public interface HttpTaskCallback {
		public void onResult(int result, Object tag);
	}

	public HttpTask(HttpTaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts the download of url into path. mode 2 runs silently; any other mode shows the
	 * progress mask while it runs, which the back key cancels when cancelable is set. With
	 * deleteOnFail a failed or cancelled download leaves no partial file. notifyId is taken for
	 * the callers' sake; no notification is posted. tag is handed back to the callback.
	 */
	public void download(Context context, final String url, final String path, int mode,
			final boolean deleteOnFail, int notifyId, boolean cancelable, final Object tag) {
		// Reset on every call. The flag and the progress field are per task, so two downloads at
		// once on one task share them.
		cancelled = false;
		if (mode != 2) {
			progress = ProgressDialogs.showProgress(context, cancelable, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelled = true;
				}
			});
		}
		new Thread() {
			@Override
			public void run() {
				int result = fetch(url, path);
				if (result != RESULT_OK && deleteOnFail) {
					// Runs after fetch has closed the file. Deleting a file that was never created
					// just returns false.
					new File(path).delete();
				}
				final int code = result;
				// Posted so that the mask is dismissed and the callback runs on the main thread,
				// where the mask was shown.
				handler.post(new Runnable() {
					@Override
					public void run() {
						finish(code, tag);
					}
				});
			}
		}.start();
	}

	private void finish(int result, Object tag) {
		if (progress != null) {
			try {
				progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress = null;
		}
		if (callback != null) {
			callback.onResult(result, tag);
		}
	}

	/**
	 * Package-private and blocking. RecommendTask calls it on its own thread, with no mask and no
	 * callback.
	 */
	int fetch(String url, String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)new URL(url).openConnection();
			// 30 seconds each for connecting and for each read.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Only 200 is accepted, so partial-content and other statuses fail before the file is
			// opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return RESULT_FAILED;
			}
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// -1 when the server sends no length. Any byte count is then taken as complete.
			long length = conn.getContentLength();
			long count = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					// Checked once per chunk of up to 8192 bytes, so a cancel waits for the next
					// read or its timeout.
					if (cancelled) {
						return RESULT_CANCELLED;
					}
					out.write(buf, 0, n);
					count += n;
				}
			} finally {
				out.close();
				in.close();
			}
			// A cancel that arrives after the last read still reports cancelled.
			if (cancelled) {
				return RESULT_CANCELLED;
			}
			// A body cut short of its announced length is a failed download.
			return (length < 0 || count == length) ? RESULT_OK : RESULT_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			// An exception raised while cancelling, such as a closed stream, reports a cancel
			// rather than a failure.
			return cancelled ? RESULT_CANCELLED : RESULT_FAILED;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
