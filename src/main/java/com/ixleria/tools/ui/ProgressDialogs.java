/*
 * Builds and shows a progress dialog from the progress mask layout with the dim style, and passes
 * a cancel on to a View.OnClickListener. It returns the dialog, or null if showing failed.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixleria.explorer.ResourceIds;

public class ProgressDialogs {
	
	public static Dialog showProgress(Context context, boolean cancelableOnBackKey, boolean outsideCancelable, View.OnClickListener cancelListener){
		return buildDialog(context, cancelableOnBackKey, outsideCancelable, cancelListener, 
				ResourceIds.Layout.ltools_layout_progress_mask, ResourceIds.Style.LToolsDimBgDlg);
	}
	
	/**
	 * layoutId must inflate to a LinearLayout root. A cancel, by back key or outside touch as the
	 * two flags allow, calls the button listener with a null view through CancelClickForwarder.
	 */
	private static Dialog buildDialog(Context context, boolean cancelableOnBackKey, boolean outsideCancelable, 
			View.OnClickListener btnCancelListener, int layoutId, int themeId){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogLayout = (LinearLayout)inflater.inflate(layoutId, null);

		Dialog dialog = new ThemedDialog(context, dialogLayout, themeId);

		if(cancelableOnBackKey){
			dialog.setCancelable(true);
		}else{
			dialog.setCancelable(false);
		}
		if(outsideCancelable){
			dialog.setCanceledOnTouchOutside(true);
		}else{
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setOnCancelListener(new CancelClickForwarder(btnCancelListener));
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// A dim amount of 0 with FLAG_DIM_BEHIND keeps the dim flag on while leaving the
		// background looking undimmed.
		params.dimAmount = 0;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		// Non-Activity contexts get the system alert window type, as in DialogBuilder.build.
		if(!(context instanceof Activity)){
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
        try{
        	dialog.show();
        }catch (Exception ex){
        	ex.printStackTrace();
        	// A failed show returns null, so callers must check the result before dismissing.
        	dialog = null;
        }
    	return dialog;
	}
}
