/*
 * Routes HttpTask results back to ApkUpdater and ignores any whose obj isn't Integer 1. Status 0
 * installs and then ends, 2 only ends, and any other status shows the failure dialog with a cancel
 * button.
 */
package com.ixleria.support;

import com.ixleria.tools.net.HttpTask;

class DownloadCallback
	implements HttpTask.HttpTaskCallback {
	final ApkUpdater owner;

	DownloadCallback(ApkUpdater au){
		owner = au;
	}
	
	@Override
	public void onResult(int status, Object obj) {
		if (((Integer)obj).intValue() != 1) return;
		
		if (status == 2) {
			owner.onDone();
		} else if (status == 0) {
			owner.installApk();
			owner.onDone();
		} else {
			owner.showMessage(owner.activity.getString(
					ResourceIds.StringIds.itools_net_update_failed), true);
		}
	
	}

}
