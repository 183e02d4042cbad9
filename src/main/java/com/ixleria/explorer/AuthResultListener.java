/*
 * Handles an authorisation result. On success it flags the activity to restore its list position
 * and refreshes the navigator; on failure it does nothing.
 */
package com.ixleria.explorer;

//授权成功后刷新导航窗口。
class AuthResultListener implements ExplorerEvents.Callback {

	final ExActivity activity;

	AuthResultListener(ExActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAuthResult(boolean result) {
		if (result) {
			activity.restorePosition = true;
			activity.navigator.refresh();
		}
	}
}
