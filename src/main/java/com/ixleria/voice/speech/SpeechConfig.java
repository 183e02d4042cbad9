/*
 * Wraps the "lvoice_speech" SharedPreferences file. Engine, package, locale, rates and the
 * recommend flag are written with apply and read back on each get, so instances on one context
 * agree. appId, apiKey, secretKey and dataPath are fields of this instance only; save writes
 * dataPath to the file, getDataPath falls back to that saved path, and needsReinstall compares the
 * two.
 */
package com.ixleria.voice.speech;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * 语音设置，保存在配置文件中.
 * <p>Every getter reads the preferences, so several instances over one context agree.
 */
public class SpeechConfig {
	private final SharedPreferences prefs;
	/**
	 * One editor is kept for the life of the instance; each setter adds its key to it before
	 * applying.
	 */
	private final SharedPreferences.Editor editor;

	/** 引擎参数，只在本次运行中有效；数据路径由save保存 */
	private String appId = null;
	private String apiKey = null;
	private String secretKey = null;
	private String dataPath = null;

	public SpeechConfig(Context context) {
		prefs = context.getSharedPreferences("lvoice_speech", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/** 系统引擎的包名，null为使用系统默认 */
	public String getPackage() {
		return prefs.getString("package", null);
	}

	public void setPackage(String pkg) {
		editor.putString("package", pkg).apply();
	}

	/** 0 auto, 1 system, 2 online, 3 baidu, 4 self, 5 offline */
	public int getEngine() {
		return prefs.getInt("engine", 0);
	}

	public void setEngine(int engine) {
		editor.putInt("engine", engine).apply();
	}

	/** 朗读的语言，未设置时为系统语言 */
	public Locale getLocale() {
		String locale = prefs.getString("locale", null);
		// setLocale stores Locale.toString(), such as "zh_CN", which parseLocale splits back into
		// language and country.
		return locale == null ? Locale.getDefault() : SpeechEngineUtils.parseLocale(locale);
	}

	public void setLocale(Locale locale) {
		editor.putString("locale", locale.toString()).apply();
	}

	/** 语速列表的序号，-1为未设置 */
	public int getRate() {
		return prefs.getInt("rate", -1);
	}

	public void setRate(int rate) {
		editor.putInt("rate", rate).apply();
	}

	/** 自定义语速（0-100），-1为未设置 */
	public int getCustomRate() {
		return prefs.getInt("custom_rate", -1);
	}

	public void setCustomRate(int rate) {
		editor.putInt("custom_rate", rate).apply();
	}

	public boolean isShowRecommend() {
		return prefs.getBoolean("show_recommend", true);
	}

	public void setShowRecommend(boolean show) {
		editor.putBoolean("show_recommend", show).apply();
	}

	/** 安装数据时的程序版本号 */
	public int getVersionCode() {
		return prefs.getInt("version_code", -1);
	}

	public void setVersionCode(int code) {
		// No apply here, so the value reaches the file with the next apply or commit on this
		// editor, such as in save.
		editor.putInt("version_code", code);
	}

	/** 保存数据路径和版本号 */
	public void save() {
		// commit writes at once and returns the result, unlike the apply used by the setters.
		editor.putString("data_path", dataPath).commit();
	}

	/** 数据路径与上次安装时不同，需要重新安装 */
	public boolean needsReinstall() {
		// A null path never needs a reinstall; path "/a" against a saved "/b", or against none,
		// gives true.
		return dataPath != null && !dataPath.equals(prefs.getString("data_path", null));
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/** 未设置时为save保存的路径，使其它实例也能找到数据 */
	public String getDataPath() {
		return dataPath != null ? dataPath : prefs.getString("data_path", null);
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
}
