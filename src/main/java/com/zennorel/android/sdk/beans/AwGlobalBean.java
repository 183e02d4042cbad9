/*
 * Holds global request settings: app, ad space and channel IDs, version name, request IP, retry
 * limit, incentive flag, manual-cancel flag and the isJH flag. One constructor fills these from a
 * server result bean and sets isJH true. The other uses DefaultConfig.DEFAULT_IP and a retry limit
 * of 0, takes the cancel flag from the caller and sets isJH false. After construction, only the ad
 * space ID, request IP and isJH can change.
 */
package com.zennorel.android.sdk.beans;

import com.zennorel.android.sdk.config.DefaultConfig;

public final class AwGlobalBean {

	private String channelID;

	private String adspaceId;

	private String AppID;

	private String versionName;

	private String reqIP;

	private int retryLimit;
	private int optimization;
	private int incentived;
	private boolean canManualCancel;
	
	/**
	 * Starts true, so the no-argument constructor leaves it true with every other field at its
	 * default.
	 */
	private boolean isJH = true;

	public AwGlobalBean() {
	}

	public AwGlobalBean(AwResultBean resultBean, String AppID,
			String adspaceId, String channelID, String versionName) {
		this.AppID = AppID;
		this.channelID = channelID;
		this.adspaceId = adspaceId;
		this.versionName = versionName;

		this.reqIP = resultBean.getIp();
		this.retryLimit = resultBean.getE();
		// Both filling constructors fix the incentive flag at 1, while the no-argument constructor
		// leaves it at 0.
		this.incentived = 1;
		
		// Any nonzero C value enables manual cancel; for example, 2 gives true and 0 gives false.
		canManualCancel = resultBean.getC() == 0 ? false : true;
		
		isJH = true;

	}

	/**
	 * This constructor leaves adspaceId null until setAdspaceId is called.
	 */
	public AwGlobalBean(String AppID, String channelID, String versionName, boolean canManualCancel) {
		this.AppID = AppID;
		this.channelID = channelID;
		this.versionName = versionName;

		this.reqIP = DefaultConfig.DEFAULT_IP;
		this.retryLimit = 0;
		this.incentived = 1;
		this.canManualCancel = canManualCancel;
		isJH = false;
	}

	public final boolean canManualCancel() {
		return canManualCancel;
	}

	public final String getAdspaceId() {
		return adspaceId;
	}

	public final String getAppID() {
		return AppID;
	}

	public final String getChannelID() {
		return channelID;
	}

	public final int getIncentived() {
		return incentived;
	}

	public final int getOptimization() {
		return optimization;
	}

	public final String getReqIP() {
		return reqIP;
	}

	public final int getRetryLimit() {
		return retryLimit;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final boolean isJH() {
		return isJH;
	}

	public final void setAdspaceId(String adspaceId) {
		this.adspaceId = adspaceId;
	}

	public final void setJH(boolean isJH) {
		this.isJH = isJH;
	}

	public final void setReqIP(String reqIP) {
		this.reqIP = reqIP;
	}

}
