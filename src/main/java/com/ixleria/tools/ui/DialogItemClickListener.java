/*
 * Handles a click on a dialog list row or grid cell: it dismisses the builder's dialog, clears the
 * builder's field so show() rebuilds, then reports the clicked position to the item listener.
 */
package com.ixleria.tools.ui;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final DialogBuilder builder;
	
	DialogItemClickListener(DialogBuilder builder){
		this.builder = builder;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (builder.dialog != null){
        	builder.dialog.dismiss();
        	builder.dialog = null;
        }
        builder.itemListener.onClick(builder.dialog, position);
	}
}
