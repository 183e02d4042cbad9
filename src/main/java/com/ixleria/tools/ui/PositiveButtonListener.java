/*
 * Handles the positive button: it calls the builder's positive listener, if any, with
 * BUTTON_POSITIVE while the dialog is still open, then dismisses it and clears the builder's field
 * so show() rebuilds.
 */
package com.ixleria.tools.ui;

import android.app.Dialog;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
	final DialogBuilder builder;
	
	PositiveButtonListener(DialogBuilder builder){
		this.builder = builder;
	}
	
	@Override
	public void onClick(View view){
    	if(builder.positiveListener != null){
    		builder.positiveListener.onClick(builder.dialog, Dialog.BUTTON_POSITIVE);
    	}
        if (builder.dialog != null){
        	builder.dialog.dismiss();
        	builder.dialog = null;
        }
	}
}
