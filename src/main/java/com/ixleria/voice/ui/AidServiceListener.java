/*
 * Relays service callbacks into the activity, passing work-done and widget-destroy flags to its
 * widget helper and ignoring result codes.
 */
package com.ixleria.voice.ui;

import com.ixleria.voice.serv.AidService.AidServiceCallback;

class AidServiceListener implements AidServiceCallback {
	final AidActivity activity;
	
	AidServiceListener(AidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onWorkDone(boolean workDone) {
		activity.widgetHelper.setWorkDone(workDone);
	}

	@Override
	public void onServiceResult(boolean canStartWidget, boolean canContinue, String msg) {
		// When the activity leaves a result unhandled and the service says work cannot continue,
		// the status view is deactivated.
		if (!activity.handleServiceResult(canStartWidget, canContinue, msg))
			if (!canContinue)
				activity.statusView.setActive(false);
	}

	@Override
	public void onWidgetDestroy(boolean canDestroyWidget) {
		activity.widgetHelper.setDestroyWidget(canDestroyWidget);
	}

	@Override
	public void onResultCode(int result) {
	}

}
