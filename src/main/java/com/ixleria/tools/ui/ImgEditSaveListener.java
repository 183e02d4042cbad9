/*
 * Saves the image through the activity, then returns RESULT_OK with an empty intent and closes;
 * saveImage runs before finish.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImgEditSaveListener implements View.OnClickListener {
	final ImgEditActivity activity;
	
	ImgEditSaveListener(ImgEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		Intent intent = new Intent();    		
		activity.saveImage();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
