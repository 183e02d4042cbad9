/*
 * Passes 90 to the editor's rotate, a quarter turn, the counterpart of the 270 used for rotating
 * left.
 */
package com.ixleria.tools.ui;

import android.view.View;

class ImgEditRotateRightListener implements View.OnClickListener {
	final ImgEditActivity activity;
	
	ImgEditRotateRightListener(ImgEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.editor.rotate(90);
	}
}
