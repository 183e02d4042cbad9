/*
 * Each callback either does nothing or updates one part of the reader: the typeface, wake lock,
 * voice state, pinyin display, page position or a find. They all act through shared reader fields
 * such as bookView, formatEngine, bookInfo and app.
 */
package com.belvavo.book.txt;

import android.graphics.Typeface;

import com.belvavo.book.ReaderApplication;
import com.belvavo.book.setting.SettingDialogs;
import com.belvavo.book.support.BookPaths;

import java.io.File;

/**
 * Routes setting-dialog callbacks to the reader.
 */
class ReaderSettingsListener implements SettingDialogs.SettingListener {
	final TxtReader reader;

	ReaderSettingsListener(TxtReader r) {
		this.reader = r;
	}

	@Override
	public void onHelpMainChanged() {
	}

	@Override
	public void onThemeChanged() {
		reader.bookView.setTypeface(chosenTypeface(reader.app), true, reader.formatEngine);
	}

	/** The font chosen in the Display menu (a file in the fonts folder), else the default. */
	static Typeface chosenTypeface(ReaderApplication app) {
		// String.valueOf turns a null font name into the text "null", so a missing name gives a
		// lookup miss rather than an exception.
		File font = new File(BookPaths.getFontsDir(), String.valueOf(app.getFormatInfo().getFontName()));
		// A missing path or a directory falls back to Typeface.DEFAULT.
		return font.isFile() ? Typeface.createFromFile(font) : Typeface.DEFAULT;
	}

	@Override
	public void onWakeChanged() {
		reader.updateWakeLock();
	}

	@Override
	public void onAutoStopChanged() {
	}

	@Override
	public void onUnitChanged() {
		reader.refreshVoiceFlag();
		reader.refreshVoicePanel();
	}

	@Override
	public void onPinyinChanged() {
		reader.formatEngine.setParams("show_pinyin",
				Boolean.valueOf(reader.bookInfo.isShowPinyin()), true);
	}

	@Override
	public void onGoToPage(double pos, int idx) {
		// Without a format engine the request is dropped and no loading indicator is shown.
		if (reader.formatEngine != null) {
			reader.setLoadingVisible(true);
			// idx -1 jumps by pos through setPercent; any other idx goes to setPos and pos is
			// ignored.
			if (idx == -1)
				reader.formatEngine.setPercent(pos);
			else
				reader.formatEngine.setPos(idx);
		}
	}

	@Override
	public void onFindRequested(boolean triggerBottomScroll, String keyword) {
		// Arguments go keyword first, the reverse of this callback's order.
		reader.startLoadingContent(keyword, triggerBottomScroll);
	}

	@Override
	public void onShakeStrengthChanged() {
	}

	@Override
	public void onShakeTypeChanged() {
	}
}
