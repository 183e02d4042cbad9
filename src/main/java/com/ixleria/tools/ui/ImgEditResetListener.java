/*
 * Asks the editor of the image edit activity to reset when the reset button is tapped.
 */
package com.ixleria.tools.ui;

import android.view.View;

class ImgEditResetListener implements View.OnClickListener {
	final ImgEditActivity activity;

	ImgEditResetListener(ImgEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.editor.reset();
	}
}
