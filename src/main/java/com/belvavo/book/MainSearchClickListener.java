/*
 * Turns a click into a call to the activity's onOptionsItemSelected with the value 1.
 */
package com.belvavo.book;

import android.view.View;

class MainSearchClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainSearchClickListener(MainActivity a) {
		activity = a;
	}
	
	public void onClick(View v) {
		activity.onOptionsItemSelected(1);
	}
}
