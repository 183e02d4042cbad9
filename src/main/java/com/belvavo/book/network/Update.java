/*
 * Runs a two-step update check and an optional package download on background threads, handling
 * each result on the thread that owns mHandler. doUpdate fetches the interchange response to learn
 * an update server; getVersion then queries that server, or a fallback, with the app version and
 * package name. parseInfo reads the status, flags and package URL from the JSON saved in the
 * temporary info file. If a package is offered and the user accepts, DownloadThread saves it to
 * the temporary APK path, and after a signature check the installer is launched. Outcomes reach
 * the OnUpdateListener through callback, either directly or when the user dismisses a dialog.
 */
package com.belvavo.book.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belvavo.book.Ads;
import com.belvavo.book.R;
import com.belvavo.tools.FileTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Update {
	private static final String TAG = "Update";

	/**
	 * mStatus starts at OK, or OUTDATE once the built-in date limit has passed, is then set from
	 * the server's "status" field, and becomes INSTALLED after the package is handed to the
	 * installer.
	 */
	public static final int STATUS_WAIT = -1;
	public static final int STATUS_OK = 0;
	public static final int STATUS_NEW = 1;
	public static final int STATUS_OUTDATE = 2;
	public static final int STATUS_INSTALLED = 3;

	private Activity mActivity = null;
	private String mApkName = null;
	private ProgressDialog mDownloadDlg = null;
	private Dialog mConnectDlg = null;
	/**
	 * Set when the user cancels the download dialog; httpGet checks it before writing each chunk,
	 * and the APK completion handler checks it to discard the file.
	 */
	private boolean mCancel = false;
	private OnUpdateListener mUpdateListener = null;
	private int mStatus = STATUS_OK;
	/**
	 * Silent mode skips the connect dialog and reports through callback instead of showing the "no
	 * update" or failure dialogs, except that an OUTDATE status still shows the failure dialog.
	 */
	private boolean mSilence = false;
	/**
	 * Timeout in milliseconds passed to NetClient.getHttpClient for every request.
	 */
	private int mTimeout = 75 * 1000;
	private boolean mTest = false;

	/**
	 * These three flags come from the server response and are passed to the listener unchanged;
	 * each one changes only on an exact case-insensitive "true" or "false".
	 */
	private boolean mWall = false;
	private boolean mUseAds = true;
	private boolean mShowDownloadDlg = true;

	public interface OnUpdateListener {
		void updateStatus(int status, boolean useAds, boolean showDownloadDlg,
				boolean wall);
	}

	private static final boolean mDebug = false;

	/**
	 * The three *_COMPLETE codes double as the DownloadThread type, so run() posts its result
	 * under the same code, with arg1 1 for success and 0 for failure.
	 */
	private static final int MESSAGE_DOWNLOAD_SERVER = 0;
	private static final int MESSAGE_DOWNLOAD_XML_COMPLETE = 1;
	private static final int MESSAGE_DOWNLOAD_APK_COMPLETE = 2;
	private static final int MESSAGE_DOWNLOAD_PERCENT = 3;
	private static final int MESSAGE_DOWNLOAD_LENGTH = 4;

	/**
	 * The mHandler field is created along with this object and binds to the constructing thread's
	 * Looper, so construct it on the UI thread.
	 */
	public Update(Activity activity) {
		mActivity = activity;
		if(getDefaultOutdate())
			mStatus = STATUS_OUTDATE;
	}

	/**
	 * Removes only the temporary info file; the downloaded package is removed separately through
	 * deleteTmpApk.
	 */
	public void free() {
		deleteTmpInfo();
	}

	public void setSilence() {
		mSilence = true;
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}
	
	public void doUpdate() {
		Ads.umengUpdate(mActivity);
		if (!mSilence)
			showConnectDlg(mActivity
					.getString(R.string.network_update_connect));
		DownloadThread thread = new DownloadThread(Define.INTERCHANGE_URL,
				Tools.getTmpInfoFile(), MESSAGE_DOWNLOAD_SERVER);
		thread.start();
	}

	/**
	 * Compares the current time with a fixed limit date, and mTest selects a different limit; a
	 * parse failure leaves the result false.
	 */
	public boolean getDefaultOutdate() {
		boolean ret = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dateCurrent = new Date();
			Date dateLimit;
			if (mTest)
				dateLimit = sdf.parse("2012-04-01");
			else
				dateLimit = sdf.parse("2014-04-01");
			if (dateCurrent.getTime() > dateLimit.getTime()) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The server is chosen in order: the argument, then the remote "xybook_update_server"
	 * parameter, then DEFAULT_UPDATE_URL. With versionName "1.2" the request becomes server +
	 * "?version=1.2&package=" + package name; if package info fails, the bare server URL is used.
	 */
	private void getVersion(String server) {
		String url = "";
		if (server == null || server.length() == 0) {
			server = Ads.umengGetParams(mActivity, "xybook_update_server");
		}
		if (server == null || server.length() == 0) {
			server = Define.DEFAULT_UPDATE_URL;
		}
		try {
			PackageManager pManager = mActivity.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(
					mActivity.getPackageName(), 0);
			url = "?version=" + pInfo.versionName + "&package="
					+ mActivity.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The response overwrites the same temporary info file the server step wrote, which is
		// safe because parseServer has already read it synchronously on the handler.
		DownloadThread thread = new DownloadThread(server + url,
				Tools.getTmpInfoFile(), MESSAGE_DOWNLOAD_XML_COMPLETE);
		thread.start();
	}

	void updateApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Tools.getTmpApkFile())),
				"application/vnd.android.package-archive");
		mActivity.startActivity(intent);
	}

	/**
	 * Accepts the archive only if it declares this app's package name and carries signature arrays
	 * equal to the installed app's, element by element and in order; any exception counts as
	 * invalid.
	 */
	private boolean isApkSignatureValid(String path) {
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo apk = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(mActivity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (apk == null || apk.signatures == null
					|| apk.signatures.length == 0 || own.signatures == null)
				return false;
			if (!mActivity.getPackageName().equals(apk.packageName))
				return false;
			return Arrays.equals(apk.signatures, own.signatures);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void callback() {
		if (mUpdateListener != null)
			mUpdateListener.updateStatus(mStatus, mUseAds, mShowDownloadDlg,
					mWall);
	}

	/**
	 * Lines are joined without separators, which suits JSON; on a read error it returns whatever
	 * was read before the error.
	 */
	private String getFileContent(String path) {
		String str = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String r = br.readLine();
			while (r != null) {
				str += r;
				r = br.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Unknown values keep the current status: getJsonValue returns "" for a missing field, so an
	 * OUTDATE status set in the constructor survives a response without "status".
	 */
	private int getStatus(String status) {
		int ret = mStatus;
		if (status == null || status.equals("ok"))
			ret = STATUS_OK;
		else if (status.equals("new"))
			ret = STATUS_NEW;
		else if (status.equals("outdate"))
			ret = STATUS_OUTDATE;
		return ret;
	}

	private String parseServer() {
		String xml = getFileContent(Tools.getTmpInfoFile());
		return Tools.getJsonValue(xml, "server");
	}

	private void parseInfo() {
		String xml = getFileContent(Tools.getTmpInfoFile());
		mStatus = getStatus(Tools.getJsonValue(xml, "status"));
		String tmp = Tools.getJsonValue(xml, "wall");
		// The null checks never fire because getJsonValue returns "" at worst, so the defaults
		// hold unless the value matches exactly.
		if (tmp != null && tmp.toLowerCase().equals("true"))
			mWall = true;
		tmp = Tools.getJsonValue(xml, "use_ads");
		if (tmp != null && tmp.toLowerCase().equals("false"))
			mUseAds = false;
		tmp = Tools.getJsonValue(xml, "download_dlg");
		if (tmp != null && tmp.toLowerCase().equals("false"))
			mShowDownloadDlg = false;

		if (mStatus == STATUS_OK) {
			if (!mSilence)
				showDialog(mActivity.getString(R.string.network_update_none),
						true);
			else
				callback();
		} else {
			String version = Tools.getJsonValue(xml, "version");
			String desc = Tools.getJsonValue(xml, "desc");
			String addr = Tools.getJsonValue(xml, "package");
			// An update is offered only when both the description and the package URL are
			// non-empty; the package URL is kept in mApkName for the download.
			if (desc != null && addr != null && desc.length() > 0
					&& addr.length() > 0) {
				mApkName = addr;
				showConfirmDlg(desc, version);
			} else {
				// A silent check reports through callback, but an outdated app still gets the
				// failure dialog so the user sees it.
				if (mSilence && mStatus != STATUS_OUTDATE) {
					callback();
				} else {
					showDialog(
							mActivity.getString(R.string.network_update_failed),
							true);
				}
				deleteTmpInfo();
			}
		}
	}

	/**
	 * Versions compare as decimal numbers, so "1.10" counts as 1.1 and is lower than "1.9"; a
	 * non-numeric version yields false.
	 */
	private boolean compareVersion(String version) {
		boolean ret = false;
		try {
			float new_version = Float.valueOf(version);
			PackageManager pManager = mActivity.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(
					mActivity.getPackageName(), 0);
			float old_version = Float.valueOf(pInfo.versionName);
			if (new_version > old_version)
				ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The dialog cannot be dismissed by Back, so the user must either start the download or
	 * cancel, which reports the current status.
	 */
	private void showConfirmDlg(String desc, String version) {
		try {
			AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
			build.setTitle(mActivity
					.getString(R.string.network_update_new));
			String msg;
			if (mStatus == STATUS_OUTDATE) {
				msg = mActivity
						.getString(R.string.network_update_outdate)
						+ "\n\n"
						+ mActivity
								.getString(R.string.network_update_version)
						+ version
						+ "\n"
						+ mActivity
								.getString(R.string.network_update_desc)
						+ "\n" + desc;
			} else {
				msg = mActivity
						.getString(R.string.network_update_version)
						+ version
						+ "\n"
						+ mActivity
								.getString(R.string.network_update_desc)
						+ "\n" + desc;
			}
			build.setMessage(msg);
			build.setCancelable(false);
			build.setPositiveButton(
					R.string.network_update_update,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							showDownloadDlg();
							DownloadThread thread = new DownloadThread(
									mApkName, Tools.getTmpApkFile(),
									MESSAGE_DOWNLOAD_APK_COMPLETE);
							thread.start();
						}
					});
			build.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							callback();
						}
					});
			build.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteTmpInfo() {
		FileTools.deleteFile(Tools.getTmpInfoFile(), true);
	}

	public static void deleteTmpApk() {
		FileTools.deleteFile(Tools.getTmpApkFile(), true);
	}

	/**
	 * Does nothing if a dialog already exists; cancelling it sets mCancel through mListener and
	 * stops the download loop.
	 */
	public void showDownloadDlg() {
		if (mDownloadDlg == null) {
			mDownloadDlg = new ProgressDialog(mActivity);
			mDownloadDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDownloadDlg.setTitle(mActivity
					.getString(R.string.network_update_update));
			mDownloadDlg
					.setMessage(mActivity
							.getString(R.string.network_update_download));
			mDownloadDlg.setIndeterminate(false);
			mDownloadDlg.setCancelable(true);
			mDownloadDlg.setOnCancelListener(mListener);
			mDownloadDlg.show();
		}
	}

	public void dismissDownloadDlg() {
		if (mDownloadDlg != null) {
			if (mDownloadDlg.isShowing())
				mDownloadDlg.dismiss();
			mDownloadDlg = null;
		}
	}

	/**
	 * Not cancelable; it stays up through both the server and info requests until the info result
	 * arrives.
	 */
	public void showConnectDlg(String msg) {
		if (mConnectDlg == null) {
			AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
			build.setTitle(mActivity
					.getString(R.string.network_update_update));
			build.setMessage(msg);
			mConnectDlg = build.create();
			mConnectDlg.setCancelable(false);
			mConnectDlg.show();
		}
	}

	public void dismissConnectDlg() {
		if (mConnectDlg != null) {
			if (mConnectDlg.isShowing())
				mConnectDlg.dismiss();
			mConnectDlg = null;
		}
	}

	public void setUpdateListener(OnUpdateListener l) {
		mUpdateListener = l;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// If the server step fails, getVersion(null) still continues with the fallback
			// servers.
			case MESSAGE_DOWNLOAD_SERVER:
				if (msg.arg1 == 1)
					getVersion(parseServer());
				else
					getVersion(null);
				break;
			case MESSAGE_DOWNLOAD_XML_COMPLETE:
				dismissConnectDlg();
				if (msg.arg1 == 1)
					parseInfo();
				else {
					// A failed info request shows a dialog unless the check is silent and the app
					// is not outdated.
					if (!mSilence || mStatus == STATUS_OUTDATE) {
						showDialog(
								mActivity
										.getString(R.string.network_update_failed),
								true);
					} else {
						callback();
					}
				}
				break;
			case MESSAGE_DOWNLOAD_APK_COMPLETE:
				dismissDownloadDlg();
				// A cancelled download leaves a partial file, which is deleted before the current
				// status is reported.
				if (mCancel) {
					deleteTmpApk();
					callback();
				} else {
					if (msg.arg1 == 1
							&& isApkSignatureValid(Tools.getTmpApkFile())) {
						updateApk();
						mStatus = STATUS_INSTALLED;
						callback();
					} else {
						showDialog(
								mActivity
										.getString(R.string.network_update_failed),
								true);
					}
				}
				break;
			case MESSAGE_DOWNLOAD_LENGTH:
				if (mDownloadDlg != null) {
					// Sizes are shown in kilobytes: a length of 2 048 000 bytes gives a maximum of
					// 2000.
					mDownloadDlg.setMax(msg.arg1 / 1024);
					mDownloadDlg.setProgressNumberFormat("%dK/%dK");
					mDownloadDlg.setProgress(0);
				}
				// falls through
			case MESSAGE_DOWNLOAD_PERCENT:
				if (mDownloadDlg != null) {
					mDownloadDlg.setProgress(msg.arg1 / 1024);
				}
				break;
			default:
				break;
			}
		};
	};

	DialogInterface.OnCancelListener mListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			mCancel = true;
		}
	};

	/**
	 * Every call here passes true; without a callback the dialog would have no button and could
	 * not be dismissed.
	 */
	private void showDialog(String msg, final boolean withCallback) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
			dialog.setTitle(mActivity.getString(R.string.network_update_update));
			dialog.setMessage(msg);
			dialog.setCancelable(false);
			if (withCallback) {
				dialog.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								callback();
							}
						});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs one blocking GET into a file, then posts the outcome to mHandler under its type.
	 */
	class DownloadThread extends Thread {
		private String url = null;
		private String path = null;
		private int type = 0;

		public DownloadThread(String url, String path, int type) {
			this.url = url;
			this.path = path;
			this.type = type;
		}

		@Override
		public void run() {
			boolean ret = httpGet(url, path, type);
			mHandler.sendMessage(mHandler.obtainMessage(type, ret ? 1 : 0, 0));
		}

		public boolean httpGet(String url, String path, int type) {
			boolean ret = false;
			DefaultHttpClient httpclient = NetClient
					.getHttpClient(mTimeout);
			HttpGet httpget = new HttpGet(url);
			try {
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				InputStream instream = entity.getContent();
				FileOutputStream fos = null;
				// HttpEntity.getContentLength returns -1 when the server sends no length, so no
				// length message is posted in that case.
				if (length > 0) {
					mHandler.sendMessage(mHandler.obtainMessage(
							MESSAGE_DOWNLOAD_LENGTH, (int) length, 0));
				}
				if (instream != null) {
					File file = new File(path);
					fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = -1;
					int count = 0;
					int percent = 0;
					while ((ch = instream.read(buf)) != -1) {
						if (mCancel)
							break;
						fos.write(buf, 0, ch);
						count += ch;
						// Progress is posted only for package downloads, and only when the whole
						// percentage changes: with a length of 2 048 000, the first message goes
						// out once count reaches 20 480.
						if (length > 0 && type == MESSAGE_DOWNLOAD_APK_COMPLETE) {
							int percent_new = (int) (count * 100 / length);
							if (percent_new != percent) {
								percent = percent_new;
								mHandler.sendMessage(mHandler.obtainMessage(
										MESSAGE_DOWNLOAD_PERCENT, count, 0));
							}
						}
					}
					// Success needs the byte count to match the declared length, or any data when
					// the length is unknown; a download cancelled midway fails this test.
					if (count == length || (count > 0 && length == -1)) {
						ret = true;
					}
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The client is shut down on every path, including after exceptions.
				NetClient.shutdownHttpClient(httpclient);
			}
			return ret;
		}
	}
}
