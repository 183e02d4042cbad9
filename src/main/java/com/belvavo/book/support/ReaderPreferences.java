/*
 * Typed getters and setters over the SharedPreferences file named lyra_reader, using the prefs and
 * editor fields from BasePreferences. Each setter commits at once, so the value is written before
 * it returns, and each getter supplies its own default. The is*Key methods let a change listener
 * added through registerListener tell which setting changed.
 */
package com.belvavo.book.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.tools.util.BasePreferences;

public class ReaderPreferences extends BasePreferences {

    public ReaderPreferences(Context context) {
        super(context, "lyra_reader");
        this.context = context;
    }

    @Override
    public boolean isFirstTime() {
        // first_time is stored as an int. A missing key reads as 1, so a fresh install counts as a
        // first run until setFirstTimeDone writes 0.
        return prefs.getInt("first_time", 1) == 1;
    }

    @Override
    public void setFirstTimeDone() {
        editor.putInt("first_time", 0);
        editor.commit();
    }

    public void setHelpMain(boolean value) {
        editor.putBoolean("help_main", value);
        editor.commit();
    }

    /**
     * The caller supplies the default, so an unset flag can read differently at different call
     * sites.
     */
    public boolean isHelpMain(boolean defaultValue) {
        return prefs.getBoolean("help_main", defaultValue);
    }

    public void setHelpTxtV2(boolean value) {
        editor.putBoolean("help_txt_v2", value);
        editor.commit();
    }

    public boolean isHelpTxtV2(boolean defaultValue) {
        return prefs.getBoolean("help_txt_v2", defaultValue);
    }

    public void setLightLevel(int value) {
        editor.putInt("light", value);
        editor.commit();
    }

    public int getLightLevel() {
        // Defaults to 50 until a level is saved. SeekBarApplyListener only saves levels of 1 or
        // more.
        return prefs.getInt("light", 50);
    }

    public int getAutoStop() {
        // Holds the list index chosen in the auto-stop dialog, or 0 when never set.
        return prefs.getInt("auto_stop", 0);
    }

    public void setAutoStop(int value) {
        editor.putInt("auto_stop", value);
        editor.commit();
    }

    public void setReadTime(int value) {
        editor.putInt("read_time", value);
        editor.commit();
    }

    public int getReadTime() {
        return prefs.getInt("read_time", 0);
    }

    public int getShakeType() {
        return prefs.getInt("reader_setting_shake_type", 0);
    }

    public void setShakeType(int value) {
        editor.putInt("reader_setting_shake_type", value);
        editor.commit();
    }

    public int getUnit() {
        return prefs.getInt("reader_setting_unit", 0);
    }

    public void setUnit(int value) {
        editor.putInt("reader_setting_unit", value);
        editor.commit();
    }

    public int getShakeStrength() {
        // Defaults to 1, unlike the shake type and unit, which default to 0.
        return prefs.getInt("reader_setting_shake_strength", 1);
    }

    public void setShakeStrength(int value) {
        editor.putInt("reader_setting_shake_strength", value);
        editor.commit();
    }

    /**
     * These key strings must stay identical to the ones the matching getters and setters use, or
     * change listeners will miss updates.
     */
    public boolean isShakeStrengthKey(String key) {
        return "reader_setting_shake_strength".equals(key);
    }

    public boolean isUnitKey(String key) {
        return "reader_setting_unit".equals(key);
    }

    public boolean isShakeTypeKey(String key) {
        return "reader_setting_shake_type".equals(key);
    }

    public boolean isAutoStopKey(String key) {
        return "auto_stop".equals(key);
    }

    public boolean isShowWidget() {
        return prefs.getBoolean("reader_show_widget", true);
    }

    public void setShowWidget(boolean value) {
        editor.putBoolean("reader_show_widget", value);
        editor.commit();
    }

    public int getWakeMode() {
        // Defaults to 1 when unset.
        return prefs.getInt("wake_mode", 1);
    }

    public void setWakeMode(int value) {
        editor.putInt("wake_mode", value);
        editor.commit();
    }

    public boolean isShowPinyin() {
        // PinyinToggleListener stores true only for dialog choice 1.
        return prefs.getBoolean("show_pinyin", false);
    }

    public void setShowPinyin(boolean value) {
        editor.putBoolean("show_pinyin", value);
        editor.commit();
    }

    public boolean isHelpTmpHtml() {
        return prefs.getBoolean("help_tmp_html", true);
    }

    public void setHelpTmpHtml(boolean value) {
        editor.putBoolean("help_tmp_html", value);
        editor.commit();
    }

    public boolean isLightUseSystem() {
        // Defaults to true until ApplyCheckListener stores the checkbox state.
        return prefs.getBoolean("light_use_system", true);
    }

    public void setLightUseSystem(boolean value) {
        editor.putBoolean("light_use_system", value);
        editor.commit();
    }

    /** The storage folder the reader keeps its files in. */
    public void setBasePath(String path) {
        editor.putString("base_path", path);
        editor.commit();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds registered listeners only weakly, so the caller must keep its
        // own reference or callbacks can stop arriving.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Nothing turns the lock screen player on, so it stays off. */
    public boolean isLockScreenEnabled() {
        return prefs.getBoolean("lock_screen", false);
    }

    /** Reading aloud as soon as the floating reader has opened its book; nothing turns it on. */
    public boolean isAutoStartEnabled() {
        return prefs.getBoolean("auto_start", false);
    }
}
