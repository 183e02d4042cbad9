/*
 * Builds the reader's font size, background and charset dialogs, writes the user's choices into
 * FormatSettings and tells the SettingsListener after each change. The font and background dialogs
 * close by themselves: each interaction reschedules a five-second dismiss message on handler, and
 * DialogHandler turns that message into dismissDialog. Only the most recently built font or
 * background dialog is held in dialog.
 */
package com.ixleria.format;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.UiUtils;

public class FormatSettingsDialog {
	boolean debug = false;
	FormatSettings settings = null;
	Context context = null;
	/**
	 * Style index last chosen by a background button, 0 to 3.
	 */
	int selectedBackground = 0;
	private SeekBar fontSeekBar;
	TextView fontSizeText;

	/**
	 * Working size, changed while the seek bar is dragged and saved only through changeFontSize.
	 */
	int fontSize = 0;
	int maxFontSize = 0;
	int minFontSize = 0;

	private Dialog dialog = null;
	SettingsListener listener = null;

	SeekBar.OnSeekBarChangeListener seekListener = new FontSizeSeekListener(this);

	/**
	 * Bound to the thread that builds this object, which must have a Looper.
	 */
	private Handler handler = new DialogHandler(this);

	public FormatSettingsDialog(Context context, FormatSettings settings) {
		this.context = context;
		this.settings = settings;
		minFontSize = UiUtils.getMinFontSize(context);
		maxFontSize = UiUtils.getMaxFontSize(context);
		// Truncates the stored or default float size to an int.
		fontSize = (int) this.settings.getDefaultFontSize();
	}

	/***
	 * 改变字体dialog
	 */
	public void showFontSizeDialog() {
		DialogBuilder builder = new DialogBuilder(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 引用对话框布局
		LinearLayout layout = (LinearLayout) inflater.inflate(
				ResourceIds.LayoutRes.dlg_font_size, null);

		fontSeekBar = (SeekBar) layout.findViewById(ResourceIds.IdRes.font_progress);
		fontSeekBar.setOnSeekBarChangeListener(seekListener);

		fontSizeText = (TextView) layout.findViewById(ResourceIds.IdRes.font_size);
		fontSize = (int) settings.getDefaultFontSize();
		fontSizeText.setText(context.getString(ResourceIds.StringRes.lformat_font_size)
				+ fontSize);

		// Converts the size to 0–100 progress, e.g. min 12, max 32, size 22 gives (10*100)/20 =
		// 50; the seek listener maps it back with the inverse formula.
		fontSeekBar.setProgress((fontSize - minFontSize) * 100
				/ (maxFontSize - minFontSize));

		builder.setBottom(true);
		builder.setContentView(layout);
		dialog = builder.build();
		builder.show();// 显示对话框

		scheduleAutoDismiss();
	}

	/**
	 * 改变字体
	 * 
	 * @param fontSize
	 */
	public void changeFontSize(int fontSize) {
		// Clamps to the range from minFontSize to maxFontSize before saving, so an out-of-range
		// value is stored as the nearer limit.
		if (fontSize > maxFontSize) {
			fontSize = maxFontSize;
		}

		if (fontSize < minFontSize) {
			fontSize = minFontSize;
		}
		settings.setFontSize(fontSize);
		if (listener != null) {
			listener.onFontSizeChanged();
		}
	}

	/**
	 * 阅读背景颜色配置dialog
	 */
	public void showBackgroundDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		// 引用对话框布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				ResourceIds.LayoutRes.dlg_background, null);

		// Buttons bg_1 to bg_4 select styles 0 to 3 in that order.
		ImageButton button = (ImageButton) layout.findViewById(ResourceIds.IdRes.bg_1);
		button.setOnClickListener(new BackgroundOption0Listener(this));

		button = (ImageButton) layout.findViewById(ResourceIds.IdRes.bg_2);
		button.setOnClickListener(new BackgroundOption1Listener(this));

		button = (ImageButton) layout.findViewById(ResourceIds.IdRes.bg_3);
		button.setOnClickListener(new BackgroundOption2Listener(this));

		button = (ImageButton) layout.findViewById(ResourceIds.IdRes.bg_4);
		button.setOnClickListener(new BackgroundOption3Listener(this));

		builder.setBottom(true);
		builder.setContentView(layout);
		dialog = builder.build();
		builder.show();// 显示对话框

		scheduleAutoDismiss();
	}

	/**
	 * 编码设置Dialog
	 */
	public void showCharsetDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		CharSequence items[] = new CharSequence[] {
				context.getString(ResourceIds.StringRes.lformat_set_charset_auto),
				context.getString(ResourceIds.StringRes.lformat_set_charset_utf8),
				context.getString(ResourceIds.StringRes.lformat_set_charset_gb2312),
				context.getString(ResourceIds.StringRes.lformat_set_charset_unicode),
				context.getString(ResourceIds.StringRes.lformat_set_charset_utf16be) };
		// The stored charset, default 0, is the index of the checked item, so reordering the items
		// changes what stored values mean.
		builder.setListItems(items, 1, settings.getCharset(0), new CharsetClickListener(this));
		builder.setTitle(ResourceIds.StringRes.lformat_set_charset);
		// This dialog is neither kept in dialog nor auto-dismissed.
		builder.show();
	}

	public void setListener(SettingsListener listener) {
		this.listener = listener;
	}

	public interface SettingsListener {
		public void onFontSizeChanged();

		public void onBackgroundChanged();

		public void onCharsetChanged();
		
	}

	public void dismissDialog() {
		// dialog is cleared only if it was still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	final void scheduleAutoDismiss() {
		// Removing the pending message first restarts the five-second countdown on each
		// interaction.
		handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1), 5000);
	}

}
