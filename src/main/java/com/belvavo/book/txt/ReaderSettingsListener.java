package com.belvavo.book.txt;

import android.graphics.Typeface;

import com.belvavo.book.setting.SettingDialogs;

/**
 * Routes setting-dialog callbacks to the reader. Some callback names do not match what their
 * bodies touch, so go by the bodies.
 */
class ReaderSettingsListener implements SettingDialogs.SettingListener {
	final TxtReader reader;

	ReaderSettingsListener(TxtReader r) {
		this.reader = r;
	}

	@Override
	public void onBrightnessChanged() {
	}

	@Override
	public void onWakeChanged() {
		// Reapplies the current typeface through the format engine when the wake setting changes.
		Typeface tf = reader.app.getReadSettings().getTypeface();
		reader.bookView.setTypeface(tf, true, reader.formatEngine);
	}

	@Override
	public void onAutoStopChanged() {
		// The voice flag is refreshed before the panel so the panel shows the new state.
		reader.refreshVoiceFlag();
		reader.refreshVoicePanel();
	}

	@Override
	public void onUnitChanged() {
		reader.updateWakeLock();
	}

	@Override
	public void onFontSizeChanged() {
		reader.formatEngine.setOption("show_pinyin",
				Boolean.valueOf(reader.bookInfo.isShowPinyin()), true);
	}

	@Override
	public void onGoToPage(double pos, int idx) {
		// With no format engine yet, the jump is ignored and no loading indicator appears.
		if (reader.formatEngine != null) {
			reader.setLoadingVisible(true);
			// An idx of -1 means pos is a percentage; otherwise idx is a page index.
			if (idx == -1)
				reader.formatEngine.gotoPercent(pos);
			else
				reader.formatEngine.gotoPage(idx);
		}
	}

	@Override
	public void onFindRequested(boolean triggerBottomScroll, String keyword) {
		reader.startLoadingContent(keyword, triggerBottomScroll);
	}

	@Override
	public void onShakeStrengthChanged() {
	}

	@Override
	public void onShakeChanged() {
	}

	@Override
	public void onSettingsClosed() {
	}
}
