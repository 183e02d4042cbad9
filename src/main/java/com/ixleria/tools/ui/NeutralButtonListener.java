/*
 * Handles the neutral button: it calls the builder's neutral listener, if any, with BUTTON_NEUTRAL
 * while the dialog is still open, then dismisses it and clears the builder's field so show()
 * rebuilds.
 */
package com.ixleria.tools.ui;

import android.app.Dialog;
import android.view.View;

class NeutralButtonListener implements View.OnClickListener {
	final DialogBuilder builder;
	
	NeutralButtonListener(DialogBuilder builder){
		this.builder = builder;
	}
	
	@Override
	public void onClick(View view){
    	if(builder.neutralListener != null){
    		builder.neutralListener.onClick(builder.dialog, Dialog.BUTTON_NEUTRAL);
    	}
        if (builder.dialog != null){
        	builder.dialog.dismiss();
        	builder.dialog = null;
        }
	}
}
