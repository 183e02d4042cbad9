/*
 * Handles the negative button: it calls the builder's negative listener, if any, with
 * BUTTON_NEGATIVE while the dialog is still open, then dismisses it and clears the builder's field
 * so show() rebuilds.
 */
package com.ixleria.tools.ui;

import android.app.Dialog;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
	final DialogBuilder builder;
	
	NegativeButtonListener(DialogBuilder builder){
		this.builder = builder;
	}
	
	@Override
	public void onClick(View view){
    	if(builder.negativeListener != null){
    		builder.negativeListener.onClick(builder.dialog, Dialog.BUTTON_NEGATIVE);
    	}
        if (builder.dialog != null){
        	builder.dialog.dismiss();
        	builder.dialog = null;
        }
	}
}
