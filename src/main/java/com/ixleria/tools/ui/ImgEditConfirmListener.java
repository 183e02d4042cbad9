/*
 * Applies the edits, returns RESULT_OK with an empty intent and closes the editor; applyChanges
 * runs before setResult and finish.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImgEditConfirmListener implements View.OnClickListener {
	final ImgEditActivity activity;
	
	ImgEditConfirmListener(ImgEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		Intent intent = new Intent();    		
		activity.applyChanges();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
