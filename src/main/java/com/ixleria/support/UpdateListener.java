/*
 * Receives UpdateChecker2's result, saves status and the three flags, then sends message 1 so
 * UpdateHandler continues on its own thread.
 */
package com.ixleria.support;

class UpdateListener
	implements UpdateChecker2.UpdateCallback {
	
	final UpdateChecker owner;

	UpdateListener(UpdateChecker uchecker){
		owner = uchecker;
	}

	@Override
	public void onResult(int status, boolean wallOn, boolean downloadDlg, boolean wall) {
		owner.status = status;
		owner.params.setWall(wall);
		owner.params.setUseAds(wallOn);
		owner.params.setDownloadDlg(downloadDlg);
		owner.handler.sendMessage(owner.handler.obtainMessage(1));
	}

	@Override
	public String getDefaultUrl() {
		// Returns null when Analytics is disabled.
		return Analytics.getConfig(owner.context, "xybook_update_server");
	}
}
