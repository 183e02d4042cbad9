/*
 * Turns a click into a call to the activity's onOptionsItemSelected with the value 0.
 */
package com.belvavo.book;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainBackClickListener(MainActivity a) {
		activity = a;
	}
	
	public void onClick(View v) {
		activity.onOptionsItemSelected(0);
	}
}
