/*
 * Closes the image editor without applying edits and without setting a result here.
 */
package com.ixleria.tools.ui;

import android.view.View;

class ImgEditCancelListener implements View.OnClickListener {
	final ImgEditActivity activity;
	
	ImgEditCancelListener(ImgEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.finish();
	}
}
