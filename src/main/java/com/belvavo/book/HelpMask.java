/*
 * Inflates a help overlay from a given layout, pins a close bar to its bottom and toggles the
 * overlay between shown and gone. show makes it visible and schedules an auto-hide after WAIT_LONG
 * milliseconds through a Handler. A tap anywhere on the overlay hides it, while the close button
 * or text first notifies an optional OnCloseListener. The overlay starts hidden.
 */
package com.belvavo.book;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpMask {
    private Context mContext = null;
    private RelativeLayout mLayout = null;
    private static final String TAG = "HelpMask";
    private static final boolean mDebug = BuildConfig.DEBUG;
    private OnCloseListener mListener = null;
    private static final int WAIT_LONG = 10000; // ms 
	private static final int MESSAGE_HIDE_MASK = 0;
    
    /**
     * Created with the default constructor, so it binds to the Looper of the thread constructing
     * HelpMask, which must therefore have one.
     */
    private Handler mHandler =  new Handler() {
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case MESSAGE_HIDE_MASK:
        	    hide();
        	    
        	    break;
        	}
        }
    };
    
    public HelpMask(Context context, ViewGroup parentLayout, int id) {
    	mContext = context;
    	
    	LayoutInflater inflater = (LayoutInflater)mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	mLayout = (RelativeLayout)inflater.inflate(id, null);
    	
    	LinearLayout topBar = (LinearLayout) inflater.inflate(R.layout.help_top, null);
    	
    	// With a null parent the overlay is never attached, though show and hide still change its
    	// visibility.
    	if (parentLayout != null) {
    		parentLayout.addView(mLayout);
    	}
    	
    	mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
    	
    	// align bottom
    	RelativeLayout.LayoutParams params 
    		= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM pins the bar to the overlay's bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        mLayout.addView(topBar, params);
        
        ImageView btn = (ImageView)topBar.findViewById(R.id.help_close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doClose();
			}
		});
        
        TextView text = (TextView)topBar.findViewById(R.id.help_close_txt);
        text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doClose();
			}
		});
        
        // hide first
        hide();
    }
    
    private void doClose() {
    	if (mListener != null) {
    		mListener.onCloseClicked();
    	}
    	
    	hide();
    }
    
    public void show() {
        if (mLayout != null) {
        	mLayout.setVisibility(View.VISIBLE);
        	// Any pending hide is removed before a new one is sent, so repeated calls restart the
        	// 10-second timer instead of stacking messages.
        	sendHideMaskMessage();
        }
    }
    
    public boolean isShowing() {
    	if (mLayout != null) {
    		// INVISIBLE as well as GONE counts as not showing.
    		return mLayout.getVisibility() == View.VISIBLE ? true : false;
    	}
    	
    	return false;
    }
    
    public void hide() {
        if (mLayout != null) {
        	// Pending auto-hide messages stay queued; if one fires later it only sets GONE again.
        	mLayout.setVisibility(View.GONE); 
        }
    }
    
    private void sendHideMaskMessage() {
        mHandler.removeMessages(MESSAGE_HIDE_MASK);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_HIDE_MASK), WAIT_LONG);
    }
    
    public void setOnCloseClicked(OnCloseListener listener) {
    	mListener = listener;
    }
    
    public interface OnCloseListener {
    	public void onCloseClicked();
    }
}
