/*
 * Persists update and recommendation settings in the store named lyra_support, through the prefs
 * and editor fields that BasePreferences provides. Each setter writes a single key and calls
 * commit right away. String getters return null for keys never written, and boolean getters return
 * the default the caller passes. InfoCallback and UpdateListener write these values, and
 * RecommendDialog, its listeners and UpdateChecker read them.
 */
package com.ixleria.support;

import android.content.Context;
import android.util.Log;

import com.ixleria.tools.util.BasePreferences;

public class SupportParams extends BasePreferences {
	private boolean logEnabled = false;

	public SupportParams(Context context) {
		super(context, "lyra_support");
	}

	public void setRecommendName(String name)
	{
		editor.putString("recommend_name", name);
		editor.commit();
	}

	public void setRecommendDesc(String desc)
	{
		editor.putString("recommend_desc", desc);
		editor.commit();
	}

	public void setRecommendImgPath(String path)
	{
		editor.putString("recommend_img_path", path);
		editor.commit();
	}

	/**
	 * Holds the address the install button opens or downloads, not a package name.
	 */
	public void setRecommendAddr(String pkg)
	{
		editor.putString("recommend_addr", pkg);
		editor.commit();
	}

	public void setRecommendPkg(String name)
	{
		editor.putString("recommend_pkg", name);
		editor.commit();
	}

	public String getRecommendName() {
		return prefs.getString("recommend_name", null);
	}

	public String getRecommendDesc() {
		return prefs.getString("recommend_desc", null);
	}

	public String getRecommendImgPath() {
		return prefs.getString("recommend_img_path", null);
	}

	public String getRecommendAddr() {
		return prefs.getString("recommend_addr", null);
	}

	public String getRecommendPkg() {
		return prefs.getString("recommend_pkg", null);
	}

	public void setDownloadDlg(boolean shouldShow)
	{
		editor.putBoolean("download_dlg", shouldShow);
		editor.commit();
	}

	/**
	 * Returns defaultValue until UpdateListener has stored a result.
	 */
	public boolean getDownloadDlg(boolean defaultValue) {
		return prefs.getBoolean("download_dlg", defaultValue);

	}

	public void setUseAds(boolean shouldUseAds)
	{
		editor.putBoolean("use_ads", shouldUseAds);
		editor.commit();
	}

	public boolean getUseAds(boolean defaultValue) {
		return prefs.getBoolean("use_ads", defaultValue);
	}
	/**
	 * The wall key has no getter here; it is only written.
	 */
	public void setWall(boolean shouldWall)
	{
		if (logEnabled) {
			Log.d("SupportParams", "now setWall " + shouldWall);
		}
		editor.putBoolean("wall", shouldWall);
		editor.commit();
	}

	public void setAppUri(String uri)
	{
		editor.putString("app_uri", uri);
		editor.commit();
	}

	public void setRecommendUri(String uri)
	{
		editor.putString("recommend_uri", uri);
		editor.commit();
	}

	/**
	 * Passed to ApkUpdater, RecommendTask and UpdateChecker2; getTmpDataPath returns null until
	 * this is set.
	 */
	public void setTmpDataPath(String path)
	{
		editor.putString("tmp_data_path", path);
		editor.commit();
	}

	public String getAppUri() {
		return prefs.getString("app_uri", null);
	}

	public String getRecommendUri() {
		return prefs.getString("recommend_uri", null);
	}

	public String getTmpDataPath() {
		return prefs.getString("tmp_data_path", null);
	}
}
