/*
 * Passes 270 to the editor's rotate, a three-quarter turn that mirrors the 90 used for rotating
 * right.
 */
package com.ixleria.tools.ui;

import android.view.View;

class ImgEditRotateLeftListener implements View.OnClickListener {
	final ImgEditActivity activity;
	
	ImgEditRotateLeftListener(ImgEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.editor.rotate(270);
	}
}
