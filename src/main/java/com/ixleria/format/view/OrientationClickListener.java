/*
 * Toggles the activity's requested orientation on each click: portrait becomes landscape, and any
 * other value, including unspecified, becomes portrait, so a first click from the default locks
 * portrait.
 */
package com.ixleria.format.view;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {
	final LImageActivity activity;
	
	OrientationClickListener (LImageActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
	    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
	        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    } else {
	        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}
}
