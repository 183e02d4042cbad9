/*
 * Holds one native ad's title, description, image address, click address and tracking addresses,
 * set through protected setters. onClicked stores the tapped view and, when a click address is
 * set, opens it with that view's context and the position id. doShowReport logs and reports each
 * non-empty tracking address, and does nothing without addresses or an activity.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class NativeAdRef {

	private String title;
	private String desc;
	private double id;
	private String[] trackUrl;

	private String url;
	
	private String imgUrl;
	
	private String mPosId;
	
	private View view;
	
	public String getTitle() {
		return title;
	}
	
	protected void setTitle(String title) {
		this.title = title;
	}

	public double getId() {
		return id;
	}
	
	protected void setId(double id) {
		this.id = id;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	protected void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	protected String[] getTrackUrl() {
		return trackUrl;
	}
	
	protected void setTrackUrl(String[] trackUrl) {
		this.trackUrl = trackUrl;
	}

	protected void setPosId(String posId) {
		this.mPosId = posId;
	}
	
	public View getView() {
		return view;
	}
	
	/**
	 * The view is stored before the null check, so getView returns the last argument even when
	 * that argument was null.
	 */
	public void onClicked(View v) {
		view = v;
		if (view == null)
			return;
		
		String jumpUrl = getUrl();
		if (TextUtils.isEmpty(jumpUrl)) {
			return;
		}
				
		Context cxt = view.getContext();
		
		com.jd.util.UrlOpener.open(cxt, mPosId, jumpUrl);
	}
	
	protected String getUrl() {
		return url;
	}
	
	protected void setUrl(String url) {
		this.url = url;
	}
	
	public void doShowReport(Activity activity) {
		
		if (trackUrl == null || activity == null) {
			return;
		}
		
		// Null and empty entries are skipped, so one blank address does not stop the rest from
		// being reported.
		for (int i = 0; i < trackUrl.length; i++) {
			if (!TextUtils.isEmpty(trackUrl[i])) {
				Logger.debug("myTag doView report url : " + trackUrl[i]);
				com.jd.util.TrackingReporter.report(activity, trackUrl[i]);
			}
		}
	}

	public String getDesc() {
		return desc;
	}

	protected void setDesc(String desc) {
		this.desc = desc;
	}

}
