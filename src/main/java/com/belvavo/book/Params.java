/*
 * Keeps the app's reading, speech and ad settings in the default SharedPreferences file, one key
 * per setting. Each setter puts a value on one shared editor and commits it at once. The matching
 * getter reads the same key back, and either a constant or a value from the caller fills in when
 * the key is unset. The constructor also works out which speech engine to use when none has been
 * stored, based on the device language at that moment.
 */
package com.belvavo.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

class Params {
    private static final String TAG = "Params";
    private static final boolean mDebug = false;
    // tts setting
    public static final String TTS_SET_WHICH = "which_tts";
    /**
     * These two values are stored under which_tts. useOwnTts only checks for equality with SELF,
     * so any other stored integer counts as the system engine.
     */
    public static final int TTS_SET_WHICH_SYSTEM = 0;
    public static final int TTS_SET_WHICH_SELF = 1;
    /** 发音人 */
    public static final String TTS_SET_SPEAKER = "who";
    public static final String TTS_SET_SPEAKER_DEFAULT = "female";
    /** 发音速度 */
    public static final String TTS_SET_RATE = "rate";
    public static final int TTS_SET_RATE_DEFAULT = 2;
    /** 是否是第一次运行 */
    public static final String TTS_FIRST_TIME = "first_time";
    /**
     * The first-run flag is stored as an int, not a boolean. A missing key reads as TRUE, so a
     * fresh install counts as a first run.
     */
    public static final int TTS_FIRST_TIME_TRUE = 1;
    public static final int TTS_FIRST_TIME_FALSE = 0;

    /** 产品版本 */
    public static final String TTS_APP_VERSION = "version";
    /**
     * getVersionCode returns -2 until setVersionCode has stored a value.
     */
    public static final int TTS_VERSION_DEFAULT = -2;

    /** 采样频率 */
    public static final String TTS_SET_SAMPLE_RATE = "sample_rate";
    public static final int TTS_SET_SAMPLE_RATE_DEFAULT = 16000;

    /** 退出时是否需要提示 */
    public static final String TTS_EXIT_CONFIRM = "exit_confirm";
    public static final boolean TTS_EXIT_CONFIRM_DEFAULT = true;

    private SharedPreferences mPreference;
    /**
     * The editor is created once and reused by every setter. commit() writes synchronously, so
     * each setter does its storage write on the caller's thread before it returns.
     */
    private SharedPreferences.Editor mPEdit;
    /**
     * Fixed when the object is built, from the default locale at that moment. It is only used
     * while which_tts has never been stored.
     */
    private int mDefaultEngine;

    public Params(Context context) {
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor comes from the same default preferences file as mPreference. A value
        // committed by a setter is therefore what the matching getter returns afterwards.
        mPEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // choose default tts engine: own engine for Chinese locales, system engine otherwise
        if (Locale.PRC.getLanguage().equals(Locale.getDefault().getLanguage())
                || Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())
                || Locale.TAIWAN.getLanguage().equals(Locale.getDefault().getLanguage())
                || Locale.TRADITIONAL_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            // All four locales share the language code "zh", so only the language is compared and
            // region is ignored. For example, zh-HK selects SELF and en-US selects SYSTEM.
            mDefaultEngine = Params.TTS_SET_WHICH_SELF;
        } else {
            mDefaultEngine = Params.TTS_SET_WHICH_SYSTEM;
        }
    }

    /**
     * Once any value is committed here, it replaces the locale-based default in both getTts and
     * useOwnTts.
     */
    public void setTts(int tts) {
        mPEdit.putInt(Params.TTS_SET_WHICH, tts);
        mPEdit.commit();
    }

    public void setSpeaker(String speaker) {
        mPEdit.putString(Params.TTS_SET_SPEAKER, speaker);
        mPEdit.commit();
    }

    public void setRate(int rate) {
        mPEdit.putInt(Params.TTS_SET_RATE, rate);
        mPEdit.commit();
    }

    public int getTts() {
        return mPreference.getInt(Params.TTS_SET_WHICH, mDefaultEngine);
    }

    public String getSpeaker() {
        String ret = "female";
        // getString throws ClassCastException if the key holds a non-string value. The catch keeps
        // ret as "female", which matches TTS_SET_SPEAKER_DEFAULT, so callers get a speaker name
        // either way.
        try {
            ret = mPreference.getString(Params.TTS_SET_SPEAKER, Params.TTS_SET_SPEAKER_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getRate() {
        return mPreference.getInt(Params.TTS_SET_RATE, Params.TTS_SET_RATE_DEFAULT);
    }

    public boolean getFirstTime() {
        int value = mPreference.getInt(Params.TTS_FIRST_TIME, Params.TTS_FIRST_TIME_TRUE);
        // A missing key reads as 1, so this stays true until setFirstTime stores 0. Only clear()
        // removes that 0 again.
        return value == Params.TTS_FIRST_TIME_TRUE;
    }

    public void setFirstTime() {
        mPEdit.putInt(Params.TTS_FIRST_TIME, Params.TTS_FIRST_TIME_FALSE);
        mPEdit.commit();
    }

    /**
     * Gives the same answer as getTts() == TTS_SET_WHICH_SELF. With nothing stored, it is true
     * exactly when the device language was Chinese at construction.
     */
    public boolean useOwnTts() {
        int value = mPreference.getInt(Params.TTS_SET_WHICH, mDefaultEngine);
        return value == Params.TTS_SET_WHICH_SELF;
    }

    public int getVersionCode() {
        int value = mPreference.getInt(Params.TTS_APP_VERSION, Params.TTS_VERSION_DEFAULT);
        return value;
    }

    public void setVersionCode(int code) {
        mPEdit.putInt(Params.TTS_APP_VERSION, code);
        mPEdit.commit();
    }

    /**
     * Returns 16000 when unset. Whatever setSampleRate stored comes back unchanged, with no range
     * check.
     */
    public int getSampleRate() {
        int value = mPreference.getInt(Params.TTS_SET_SAMPLE_RATE, Params.TTS_SET_SAMPLE_RATE_DEFAULT);
        return value;
    }

    public void setSampleRate(int sample_rate) {
        mPEdit.putInt(Params.TTS_SET_SAMPLE_RATE, sample_rate);
        mPEdit.commit();
    }

    public void setExitConfirm(boolean ok) {
        mPEdit.putBoolean(Params.TTS_EXIT_CONFIRM, ok);
        mPEdit.commit();
    }

    public boolean isExitConfirm() {
        boolean ok = mPreference.getBoolean(Params.TTS_EXIT_CONFIRM, Params.TTS_EXIT_CONFIRM_DEFAULT);
        return ok;
    }

    /* 帮助界面 */
    // 阅读界面的帮助提示
    private static final String HELP_SHOW_PLAYER = "help_player";
    public void setShowHelpPlayer(boolean show) {
        mPEdit.putBoolean(Params.HELP_SHOW_PLAYER, show);
        mPEdit.commit();
    }
    /**
     * The fallback comes from the caller on each call, so different screens may pass different
     * defaults. Nothing is stored until setShowHelpPlayer runs.
     */
    public boolean isShowHelpPlayer(boolean defaultVal) {
        boolean ok = mPreference.getBoolean(Params.HELP_SHOW_PLAYER, defaultVal);
        return ok;
    }
    // 文本列表界面的帮助提示
    private static final String HELP_SHOW_TXT = "help_txt";
    public void setShowHelpTxt(boolean show) {
        mPEdit.putBoolean(Params.HELP_SHOW_TXT, show);
        mPEdit.commit();
    }
    public boolean isShowHelpTxt(boolean defaultVal) {
        boolean ok = mPreference.getBoolean(Params.HELP_SHOW_TXT, defaultVal);
        return ok;
    }
    // 图片列表界面的帮助提示
    private static final String HELP_SHOW_IMG = "help_img";
    public void setShowHelpImg(boolean show) {
        mPEdit.putBoolean(Params.HELP_SHOW_IMG, show);
        mPEdit.commit();
    }
    public boolean isShowHelpImg(boolean defaultVal) {
        boolean ok = mPreference.getBoolean(Params.HELP_SHOW_IMG, defaultVal);
        return ok;
    }

    /* app相关的设置 */
    // 上一次选择的face序号
    private static final String SETTING_FACE_IDX = "face_idx";
    public void setFaceIdx(int val) {
        mPEdit.putInt(Params.SETTING_FACE_IDX, val);
        mPEdit.commit();
    }
    /**
     * Like the other getters that take defaultVal, a missing key returns the caller's value rather
     * than a class constant.
     */
    public int getFaceIdx(int defaultVal) {
        int val = mPreference.getInt(Params.SETTING_FACE_IDX, defaultVal);
        return val;
    }
    // 上一次选择的字体大小
    private static final String SETTING_FONT_SIZE = "font_size";
    public void setFontSize(int val) {
        mPEdit.putInt(Params.SETTING_FONT_SIZE, val);
        mPEdit.commit();
    }
    public int getFontSize(int defaultVal) {
        int val = mPreference.getInt(Params.SETTING_FONT_SIZE, defaultVal);
        return val;
    }
    // 上一次选择的背景
    private static final String SETTING_BACKGROUND = "background";
    private static final int SETTING_BACKGROUND_DEFAULT = 0;
    public void setBackground(int idx) {
        mPEdit.putInt(Params.SETTING_BACKGROUND, idx);
        mPEdit.commit();
    }
    /**
     * The background index falls back to 0 when never set.
     */
    public int getBackground() {
        int idx = mPreference.getInt(Params.SETTING_BACKGROUND, Params.SETTING_BACKGROUND_DEFAULT);
        return idx;
    }
    // 上一次选择亮度
    private static final String SETTING_LIGHT = "light";
    private static final int SETTING_LIGHT_DEFAULT = 50;
    public void setLight(int idx) {
        mPEdit.putInt(Params.SETTING_LIGHT, idx);
        mPEdit.commit();
    }
    /**
     * Brightness falls back to 50 when never set. The stored value is not range-checked.
     */
    public int getLight() {
        int idx = mPreference.getInt(Params.SETTING_LIGHT, Params.SETTING_LIGHT_DEFAULT);
        return idx;
    }
    // 自动关闭设置
    private static final String SETTING_AUTO_STOP = "auto_stop";
    private static final int SETTING_AUTO_STOP_DEFAULT = 0;
    /**
     * Auto-stop falls back to 0 when never set. setAutoStop stores its argument without
     * validation.
     */
    public int getAutoStop() {
        int idx = mPreference.getInt(Params.SETTING_AUTO_STOP, Params.SETTING_AUTO_STOP_DEFAULT);
        return idx;
    }
    public void setAutoStop(int idx) {
        mPEdit.putInt(Params.SETTING_AUTO_STOP, idx);
        mPEdit.commit();
    }
    // 设置默认字符编码
    private static final String SETTING_CHARSET = "charset";
    /**
     * The charset is kept as an int, not a charset name, and the caller supplies the fallback.
     */
    public int getCharset(int defaultVal) {
        int idx = mPreference.getInt(Params.SETTING_CHARSET, defaultVal);
        return idx;
    }
    public void setCharset(int charset) {
        mPEdit.putInt(Params.SETTING_CHARSET, charset);
        mPEdit.commit();
    }

    /* 广告相关的 */
    // 积分墙
    private static final String ADS_POINTS_WALL = "wall";
    public void setWall(boolean wall) {
        mPEdit.putBoolean(Params.ADS_POINTS_WALL, wall);
        mPEdit.commit();
    }
    /**
     * The boolean under key "wall" is returned as stored, or defaultVal if it was never set.
     */
    public boolean getWall(boolean defaultVal) {
        boolean idx = mPreference.getBoolean(Params.ADS_POINTS_WALL, defaultVal);
        return idx;
    }

    // 上一次阅读
    private static final String READ_PREV_DATE = "read_time";
    public void setPrevRead(int count) {
        mPEdit.putInt(Params.READ_PREV_DATE, count);
        mPEdit.commit();
    }
    /**
     * Reads the int stored under key "read_time", or 0 if nothing was saved. setPrevRead writes
     * its argument as given.
     */
    public int getPrevRead() {
        int idx = mPreference.getInt(Params.READ_PREV_DATE, 0);
        return idx;
    }

    // 积分墙确认提示
    private static final String ADS_POINTS_WALL_CONFIRM = "wall_confirm";
    public void setAdsConfirm(boolean confirm) {
        mPEdit.putBoolean(Params.ADS_POINTS_WALL_CONFIRM, confirm);
        mPEdit.commit();
    }
    public boolean getAdsConfirm(boolean defaultVal) {
        boolean idx = mPreference.getBoolean(Params.ADS_POINTS_WALL_CONFIRM, defaultVal);
        return idx;
    }

    // 不支持功能的提示
    public static final String TTS_SHOW_NOT_SUPPORT = "show_not_support";
    public void setShowNotSupport(boolean show) {
        mPEdit.putBoolean(Params.TTS_SHOW_NOT_SUPPORT, show);
        mPEdit.commit();
    }
    public boolean getShowNotSupport(boolean defaultVal) {
        boolean idx = mPreference.getBoolean(Params.TTS_SHOW_NOT_SUPPORT, defaultVal);
        return idx;
    }

    // 下载发音人提示
    private static final String ADS_DOWNLOAD_DLG = "download_dlg";
    public void setShowDownloadDlg(boolean show) {
        mPEdit.putBoolean(Params.ADS_DOWNLOAD_DLG, show);
        mPEdit.commit();
    }
    /**
     * The fallback is whatever the caller passes. After setShowDownloadDlg, the stored flag wins.
     */
    public boolean getShowDownloadDlg(boolean defaultVal) {
        boolean idx = mPreference.getBoolean(Params.ADS_DOWNLOAD_DLG, defaultVal);
        return idx;
    }

    // 广告
    private static final String ADS_USE_ADS = "use_ads";
    public void setUseAds(boolean use) {
        mPEdit.putBoolean(Params.ADS_USE_ADS, use);
        mPEdit.commit();
    }
    public boolean getUseAds(boolean defaultVal) {
        boolean idx = mPreference.getBoolean(Params.ADS_USE_ADS, defaultVal);
        return idx;
    }

    /**
     * Removes every entry in the default preferences file, including keys not declared in this
     * class. Afterwards every getter returns its default again: getFirstTime is true,
     * getVersionCode is -2, and getTts falls back to the locale-based engine.
     */
    public void clear() {
        mPEdit.clear();
        mPEdit.commit();
    }
}
