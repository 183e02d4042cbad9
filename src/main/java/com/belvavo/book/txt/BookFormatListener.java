/*
 * Reacts to format engine events for a BookActivity. A message naming an image opens
 * LImageActivity with that path. A refresh resumes the reader view and saves progress when the
 * position has moved. A state change reapplies fixed layout parameters, the pinyin setting, the
 * app's style and the chosen typeface, then updates the loading state with the exception flag.
 */
package com.belvavo.book.txt;

import android.content.Intent;

import com.ixleria.format.CallbackHolder;
import com.ixleria.format.view.LImageActivity;
import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.ReaderApplication;

class BookFormatListener implements CallbackHolder.FormatCallback {
	
	final BookActivity activity;
	
	BookFormatListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {
		if (FileUtils.isImage(message)) {
			Intent intent = new Intent();
    		intent.setClass(activity, LImageActivity.class);
    		intent.putExtra("path", message);
    		activity.startActivity(intent);
		}
	}

	@Override
	public void onFinish() {
	}
	
	@Override
	public void onRefresh() {
		activity.reader.onResume();
		
		final int pos = activity.document.getPos();
		// Progress is saved only when the position differs from the last recorded one and is
		// non-zero. For example, initialPos 0 and pos 120 saves and stores 120, while pos 0 saves
		// nothing and leaves initialPos as it was.
		if (activity.initialPos != pos) {
			if (pos != 0) {
				ReaderApplication.getInstance().saveProgress();
				activity.initialPos = pos;
			}
		}
	}

	@Override
	public void onStateChanged(boolean exception) {
		// update format params
		// 设置阅读参数
		activity.document.setParams("layout_vertical", Boolean.valueOf(false), false);
		activity.document.setParams("select_sentence", Boolean.valueOf(true), false);
		activity.document.setParams("with_border", Boolean.valueOf(false), false);
		
		activity.document.setParams("show_pinyin", Boolean.valueOf(activity.config.isShowPinyin()), false);
		
		activity.reader.getBookView().applyStyle(ReaderApplication.getInstance().getFormatInfo().getStyle(), false, activity.document);
		activity.reader.getBookView().setTypeface(ReaderSettingsListener.chosenTypeface(ReaderApplication.getInstance()), false, activity.document);
		
		activity.setLoading(exception);
	}

	@Override
	public void onEnableChanged(boolean enabled) {
	}

}
