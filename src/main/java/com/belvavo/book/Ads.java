/*
 * Sets up the bottom banner and the interstitial for the calling screen, keeps that screen for the
 * offer wall's dialogs, and passes analytics calls through to the support library. The wall is
 * made once, by the first init that asks for it, and that same wall then serves every later
 * screen. The wall methods do nothing until such an init has run.
 */
package com.belvavo.book;

import android.app.Activity;

import com.ixleria.support.Analytics;
import com.ixleria.support.ads.AdsBanner;
import com.ixleria.support.ads.AdsInter;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's ad facade: the bottom banner, the interstitial, the offer wall and usage counting.
 * The wall and its dialogs belong to the last screen that called init.
 */
public class Ads {
	private static Activity mActivity = null;
	/**
	 * Never replaced once made, while mActivity changes on every init, so the wall's dialogs open
	 * on the latest screen, not the one that made it.
	 */
	private static Wall mWall = null;

	public static void init(Activity activity, int layoutId, boolean useAds,
			boolean showDlg, boolean wall) {
		mActivity = activity;

		AdsBanner banner = AdsBanner.getInstance();
		// Ads are on only when both the global Define switch and this screen's useAds are true;
		// either one false turns them off for both ad kinds.
		banner.setParam("with_ads", Define.mWithAds && useAds);
		banner.setParam("show_dlg", showDlg);
		banner.setParam("mogo_id", Define.mMogoId);
		banner.init(activity, layoutId);

		AdsInter inter = AdsInter.getInstance();
		inter.setParam("with_ads", Define.mWithAds && useAds);
		inter.setParam("mogo_id", Define.mMogoId);
		inter.init(activity);

		if (wall && mWall == null)
			mWall = new Wall(activity);
	}

	public static void umengResume(Activity activity) {
		Analytics.trackResume(activity);
	}

	public static void umengPause(Activity activity) {
		Analytics.trackPause(activity);
	}

	// fetches the online parameters that umengGetParams reads
	public static void umengUpdate(Activity activity) {
		MobclickAgent.updateOnlineConfig(activity);
	}

	public static String umengGetParams(Activity activity, String key) {
		return Analytics.getConfig(activity, key);
	}

	public static void wallRefresh(Activity activity) {
		if (mWall != null)
			mWall.refresh(activity);
	}

	/**
	 * params is not read here; both ad objects are paused.
	 */
	public static void readPause(Activity activity, Params params) {
		AdsBanner.getInstance().onPause();
		AdsInter.getInstance().onPause();
	}

	// hide bottom ads
	public static void hide() {
		AdsBanner.getInstance().onDestroy();
	}

	public static void showWallInfoByUser() {
		if (mWall != null)
			mWall.showInfoByUser(mActivity);
	}

	/**
	 * Both wall dialog methods use the activity from the last init, not one passed by the caller.
	 */
	public static void showWallInfoAuto(Params params) {
		if (mWall != null)
			mWall.showInfoAuto(mActivity, params);
	}
}
