package com.ixleria.tools.net;

import android.os.Handler;
import android.os.Looper;

import com.ixleria.tools.util.FileUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * Fetches the recommend info, a JSON object with name, desc, imgPath (the icon's URL), addr and
 * pkg, into the temp folder, then the icon beside it, and hands the listener an Info whose
 * imgPath is the local icon file (null when there is no icon). The listener gets null when the
 * info can't be fetched or read.
 */
public class RecommendTask extends Thread {
	private final String tmpPath;
	private final String uri;
	/**
	 * Read on the main thread when the result arrives. With no listener set, the result is
	 * dropped.
	 */
	private InfoListener listener = null;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface InfoListener {
		public void onInfoReceived(Info info);
	}

	public static class Info {
		public String name;
		public String desc;
		public String imgPath;
		public String addr;
		public String pkg;
	}

	public RecommendTask(String tmpPath, String uri) {
		this.tmpPath = tmpPath;
		this.uri = uri;
	}

	public void setListener(InfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final Info info = fetchInfo();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInfoReceived(info);
				}
			}
		});
	}

	private Info fetchInfo() {
		// No callback is given: only fetch is used, which runs on this thread and shows no mask.
		HttpTask http = new HttpTask(null);
		// The names are fixed, so two tasks sharing tmpPath write the same files.
		String infoFile = new File(tmpPath, "recommend.json").getPath();
		try {
			if (http.fetch(uri, infoFile) != HttpTask.RESULT_OK) {
				return null;
			}
			// A read or parse failure lands in the catch and gives null.
			JSONObject json = new JSONObject(FileUtils.readText(infoFile));
			Info info = new Info();
			info.name = json.optString("name", null);
			info.desc = json.optString("desc", null);
			info.addr = json.optString("addr", null);
			info.pkg = json.optString("pkg", null);
			String img = json.optString("imgPath", null);
			if (img != null && img.length() > 0) {
				String imgFile = new File(tmpPath, "recommend_icon").getPath();
				// A failed icon download is not fatal. The info is still returned, with imgPath
				// left null.
				if (http.fetch(img, imgFile) == HttpTask.RESULT_OK) {
					info.imgPath = imgFile;
				}
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Only the info file goes. The icon stays, because imgPath points to it.
			new File(infoFile).delete();
		}
	}
}
