/*
 * Runs a silent update check and then a recommendation fetch. checkForUpdate queues message 0 for
 * UpdateHandler, which calls runUpdateCheck; UpdateListener stores the result in status and sends
 * message 1. The handler then either handles an outdated version or calls fetchServerInfo.
 * requestVersion skips the check and fetches at once.
 */
package com.ixleria.support;

import android.content.Context;
import android.os.Handler;

import com.ixleria.tools.net.RecommendTask;
import com.ixleria.tools.util.FileUtils;

public class UpdateChecker {
	/**
	 * Built on the first call; later calls keep its context and params and ignore the ones passed.
	 */
	private static UpdateChecker instance = null;

	int status = -1;

	private UpdateChecker2 updateTask = null;

	private RecommendTask serverTask = null;

	SupportParams params;

	Context context = null;

	/**
	 * UpdateHandler uses the implicit Handler constructor, so the first instance must be built on
	 * a thread that has a Looper.
	 */
	Handler handler = new UpdateHandler(this);

	public UpdateChecker(Context context, SupportParams params) {
		this.context = context;
		this.params = params;
	}

	public static void checkForUpdate(Context context, SupportParams params) {
		if (instance == null) {
			instance = new UpdateChecker(context, params);
		}
		instance.scheduleCheck();
	}

	public static void requestVersion(Context context, SupportParams params) {
		if (instance == null) {
			instance = new UpdateChecker(context, params);
		}
		instance.fetchServerInfo();
	}

	private void scheduleCheck() {
		handler.sendMessageDelayed(handler.obtainMessage(0), 40L);
	}


	final void runUpdateCheck() {
		updateTask = new UpdateChecker2(context, params.getTmpDataPath(), 10000);
		updateTask.setSilent();
		updateTask.setCallback(new UpdateListener(this));
		updateTask.checkUpdate();
	}

	public void fetchServerInfo() {
		serverTask = new RecommendTask(params.getTmpDataPath(), params.getRecommendUri());
		serverTask.setListener(new InfoCallback(this));
		String path = params.getRecommendImgPath();
		if (path != null && FileUtils.exists(path)) {
			FileUtils.deleteFile(path, false);
		}
		serverTask.start();
	}
}
