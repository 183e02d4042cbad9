/*
 * Lets a View.OnClickListener act as a dialog cancel listener: on cancel it calls onClick with a
 * null view, and a null listener is ignored.
 */
package com.ixleria.tools.ui;

import android.content.DialogInterface;
import android.view.View;

final class CancelClickForwarder implements DialogInterface.OnCancelListener {

	final View.OnClickListener listener;
	
	CancelClickForwarder(View.OnClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
		if(listener != null){
			listener.onClick(null);
		}
	}
}
