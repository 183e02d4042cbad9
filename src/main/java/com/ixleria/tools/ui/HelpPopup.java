/*
 * Shows a help layout as a dialog with a command bar pinned to its bottom. It closes the popup on
 * a tap on the layout, the bar or its close button, on cancel, or when a 12-second timer fires.
 * Every one of these routes through dismissAndNotify, which calls the optional callback before
 * dismissing.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixleria.explorer.ResourceIds;

public class HelpPopup {
	
	private Activity activity = null;
	private HelpCallback callback = null;
	private Dialog popup = null;
	/**
	 * Created together with the instance, so the constructor must run on a thread with a Looper;
	 * its message 0 triggers the auto-dismiss.
	 */
	private Handler handler = new HelpPopupHandler(this);

	public HelpPopup(Activity activity){
		this.activity = activity;
	}
	
	public void showHelp(int resId){
		showHelp(resId, true);
	}
	
	public void showHelp(int resId, boolean fullScreen){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(resId, null);
        
        LinearLayout cmdBar = (LinearLayout) inflater.inflate(ResourceIds.Layout.ltools_layout_help_bar, null);
      
        layout.setOnClickListener(new HelpPopupClickListener(this));
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom rule only takes effect when the root of the help layout is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(cmdBar, params);
        
        cmdBar.setOnClickListener(new HelpBarClickListener(this));
        
        ImageButton button = (ImageButton) cmdBar.findViewById(ResourceIds.Id.help_close_btn);
        button.setOnClickListener(new HelpCloseClickListener(this));
        
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setContentView(layout);
		
		builder.setCancelable(true);
		// The cancel listener that createDialog sets is replaced here, after creation, so that a
		// cancel reaches dismissAndNotify.
		popup = builder.createDialog(fullScreen);
		popup.setOnCancelListener(new HelpCancelListener(this));
		popup.show();
		scheduleAutoDismiss();
	}
	
	/**
	 * The callback runs before the dismiss, so it sees the popup still open.
	 */
	final void dismissAndNotify(){
		if(callback != null){
			callback.onDismiss();
		}
		dismiss();
	}

	public void dismiss(){
		try{
			if(popup == null || !popup.isShowing()){
				return ;
			}
			// A finishing activity skips the dismiss call, but the reference is still dropped.
			if(activity != null && !activity.isFinishing()){
				popup.dismiss();
			}
			popup = null;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void scheduleAutoDismiss(){
		// Removing any pending timer first gives each show a full 12 seconds (12*1000 ms).
		handler.removeMessages(0);
		handler.sendMessageDelayed(handler.obtainMessage(0), 12*1000);
	}
	
	public void setCallback(HelpCallback callback){
		this.callback = callback;
	}

	public interface HelpCallback {
		public void onDismiss();
	}
	
}
