/*
 * A RelativeLayout that hosts one ad at a time. Setting an app key or calling refreshAd asks the
 * AdManager singleton for an ad, passing this view and a Handler bound to the thread that built
 * the view. The result arrives through displayNextAd, which swaps in the AdLoader layout and
 * notifies the listener. The first setAppKey also creates a second Handler and posts RefreshTask
 * on it. destroy cancels the notification, removes the pending refresh post and drops references;
 * after it, displayNextAd reports failure because context is null.
 */
package net.talveto;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import net.talveto.entity.Ad;
import net.talveto.utils.AdRequester;
import net.talveto.utils.NotificationHelper;

public final class AdView extends RelativeLayout 
{
	private static String version = "1.3";
	private RecevieAdListener listener;
	AdLoader adLayout;
	Handler refreshHandler;
	private String appKey = null;
	Context context;	
	Handler handler ;
	public static final int NOTIFICATION_ID = 12312;
	public AdView(Context context){
	    this(context, null);
	}
	public AdView(Context ctx, AttributeSet attrs) {
	    this(ctx, attrs, 0);
	}
	public AdView(Context ctx, AttributeSet attrs, int defStyle) {
	    super(ctx, attrs, defStyle);
	    handler = new Handler();
	    context = ctx;
		// The shared requester is set up as soon as the view exists, before any setAppKey can
		// request an ad.
		AdRequester.init(context, 3);
	}
	public final void destroy() {
	    // The notification is cancelled first because it needs the context that is nulled on the
	    // next line.
	    NotificationHelper.cancel(context,NOTIFICATION_ID );
	    context = null;
		handler = null;
	    this.ad = null;
		this.listener = null;
		this.adLayout = null;
		adLayout = null;
		// Pending posts of refreshTask are removed before the handler reference is dropped, so no
		// queued task runs against this destroyed view.
		if(refreshHandler != null){
		    if(this.refreshTask != null){
		    	refreshHandler.removeCallbacks(refreshTask);
		    }
		}
		refreshHandler = null;
		refreshTask = null;
	}
	public final String getAppKey() {
	    return this.appKey;
	}

	public final void setAppKey(String appKey) 
	{
		setAppKey(appKey, true);
	}
	public static String getVersion(){
		return version;
	}
	/**
	 * Only the first call creates refreshHandler and posts refreshTask; later calls change the key
	 * and request an ad without posting the task again.
	 */
	public final void setAppKey(String appKey, boolean refreshAd) {
	    this.appKey = appKey;
		this.autoRefresh = refreshAd;
		AdManager.getInstance(context).requestAd(this, handler);
	    if(this.refreshHandler == null){
	      this.refreshHandler = new Handler();
	      this.refreshHandler.post(refreshTask);
	    }
	}
	private boolean showNotification = true;
	public final void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}
	public final boolean getShowNotification()
	{
		return showNotification;
	}
	public final void setRecevieAdListener(RecevieAdListener listener) {
		this.listener = listener;
	}
	public final void refreshAd() {
		// A manual refresh clears autoRefresh before asking for a new ad.
		this.autoRefresh=false;
		AdManager.getInstance(context).requestAd(this,handler);
	}
	public final void pauseAdAutoRefresh() {
	}
	public final void restartAdAutoRefresh(){
	}
	final void performAdManagerAddClickResp(int adid, Ad ad, String clickResponse) {
		AdManager.getInstance(context).addClickResponse(this,adid,this.ad,clickResponse);
	}
	Ad ad = null;
	/**
	 * A null ad, or a context cleared by destroy, reports failure to the listener. Otherwise the
	 * previous layout is removed first so it is not left beside the new one, and success is
	 * reported only after addView.
	 */
	final void displayNextAd(Ad ad) {
		if(ad == null){
			/**调用 失败回调*/
			if(this.listener != null){
				this.listener.onFailedToRecevieAd(this);
			}
		}else{
			this.ad = ad;		    try {
		    	if (this.adLayout != null) {
		    		removeView(adLayout);
		    		adLayout.clearFocus();
		    	}
		    	if( this.context == null){
		    		if(this.listener != null){
						this.listener.onFailedToRecevieAd(this);
					}
		    	}else {
		    		this.adLayout = AdLoader.getInstance(this.context);
					this.adLayout.showAd(this,ad, true);
					addView(this.adLayout);
					if (this.listener != null) {
				          this.listener.onSucessedRecevieAd(this);
				    } 
		    	}
		    } catch (IllegalStateException localIllegalStateException) {
		    	Log.e("IllegalStateException" , "errorMessage > " + localIllegalStateException.getMessage());
		        removeAllViews();
		        adLayout.release();
		        this.adLayout = null;
		    }
		}
	}
	boolean windowVisible = false;
	boolean autoRefresh = false;
	int refreshInterval = 60;
	Runnable refreshTask = new RefreshTask(this);

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		switch(visibility)
		{
			case View.VISIBLE:
			    this.windowVisible = true;
			    break;
			case View.GONE:
			    this.windowVisible = false;
			    // Hiding drops the shown layout, and adLayout is nulled so the next displayNextAd
			    // does not try to remove a view that is no longer a child.
			    removeAllViews();
			    adLayout = null;
			    break;
			case View.INVISIBLE:
			    this.windowVisible = false;
			    removeAllViews();
			    adLayout = null;
			    break;
			default:
				break;
		}
	}	
}
