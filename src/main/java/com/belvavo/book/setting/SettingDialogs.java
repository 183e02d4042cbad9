/*
 * Builds the reader's settings and navigation dialogs and keeps the state their listener classes
 * read back: the go-to text field and page count, the find text and direction, and the brightness
 * widgets. Each show method inflates or lists its content and preselects the current value stored
 * in ReaderPreferences. It also passes in a listener object built with this instance, and those
 * listeners write the preference and notify the optional SettingListener. The brightness dialog
 * closes itself through DismissHandler five seconds after scheduleDismiss runs.
 */
package com.belvavo.book.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.format.FormatEngine2;
import com.ixleria.format.text.model.BookData;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.UiUtils;
import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;

import java.io.File;
import java.util.ArrayList;

public class SettingDialogs {
	Context context = null;
	ReaderPreferences settings = null;
	private SeekBar seekBar = null; 
	/**
	 * Set by showGoToDialog and read by SeekOkClickListener when OK is pressed.
	 */
	EditText seekEdit = null;
	private SeekBar lightSeekBar = null;
	CheckBox systemLightCheck = null;
	/**
	 * Brightness percent, loaded from the preferences each time the brightness dialog opens.
	 */
	int lightValue = 50;
	/**
	 * Together with findForward, remembers the last query and direction so the next find dialog
	 * can be prefilled.
	 */
	String findText = "";
	boolean findForward = true;
	/**
	 * Optional receiver of change callbacks. It may stay null, and the listener classes shown test
	 * for that before calling it.
	 */
	SettingListener listener = null;
	private Dialog lightDialog = null;
	EditText findEdit;
	CheckBox findPosCheck;
	/**
	 * -1 means the go-to dialog is in percent mode; any other value is the total page count used
	 * to clamp the entered page.
	 */
	int pageCount = -1;
	

	SeekBar.OnSeekBarChangeListener progressListener = new FontSizeSeekListener(
			this);

	SeekBar.OnSeekBarChangeListener lightListener = new SeekBarApplyListener(
			this);
	
	/**
	 * The Handler binds to the looper of the thread that constructs this object; its message 1
	 * closes the brightness dialog.
	 */
	private Handler handler = new DismissHandler(this);

	public SettingDialogs(Context context, ReaderPreferences settings) {
		this.context = context;
		this.settings = settings;
		
		
		UiUtils.getTextSize(context, android.R.attr.textAppearanceMedium);
	}
	

	public Dialog createDialog(View view) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setContentView(view);
		builder.setCancelable(true);
		// The dialog is built before show() is called on the builder, and that built instance is
		// returned.
		Dialog dialog = builder.build();
		builder.show();
		return dialog;
	}

	public void showGoToDialog(double value, int pageCurrent, int pageCount) {
		DialogBuilder builder = new DialogBuilder(context);
		LayoutInflater layoutFlater = (LayoutInflater) context.getSystemService("layout_inflater");
		LinearLayout layout = (LinearLayout) layoutFlater.inflate(
				R.layout.dlg_seek, null);
		seekBar = (SeekBar) layout.findViewById(R.id.seek_progress);

		seekBar.setOnSeekBarChangeListener(progressListener);
		// Progress takes the value truncated to an int, so 37.9 sets 37.
		seekBar.setProgress((int) value);
		seekEdit = (EditText) layout.findViewById(R.id.seek_edit);

		TextView percentTextView = (TextView) layout
				.findViewById(R.id.seek_percent);
		// Percent mode applies when no current page is known or the count is not positive, so
		// value 37.5 shows "37.5". Page mode shows a one-based page, so pageCurrent 4 of 20 shows
		// "5" beside "/ 20".
		if (pageCurrent == -1 || pageCount <= 0) {
			seekEdit.setText("" + value);
			this.pageCount = -1;
		} else {
			percentTextView.setText("/ " + pageCount);
			seekEdit.setText("" + (pageCurrent + 1));
			seekEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

			this.pageCount = pageCount;
		}

		builder.setContentView(layout);
		builder.setTitle(R.string.read_go);
		builder.setPositiveButton(android.R.string.ok, new SeekOkClickListener(
				this));

		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	public void showLightDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		LayoutInflater layoutFlater = (LayoutInflater) context.getSystemService("layout_inflater");
		LinearLayout layout = (LinearLayout) layoutFlater.inflate(
				R.layout.dlg_light, null);

		lightSeekBar = (SeekBar) layout.findViewById(R.id.light_progress);
		systemLightCheck = (CheckBox) layout.findViewById(R.id.check_system);

		lightSeekBar.setOnSeekBarChangeListener(lightListener);
		lightValue = settings.getLightLevel();
		lightSeekBar.setProgress(lightValue);

		systemLightCheck.setChecked(settings.isLightUseSystem());
		updateLightSeekEnabled();

		systemLightCheck.setOnClickListener(new ApplyCheckListener(
				this));

		builder.setBottom(true);

		builder.setContentView(layout);

		// Kept so that dismissLightDialog can close this exact dialog from the handler.
		lightDialog = builder.build();
		builder.show();

		// Starts the five-second auto-close.
		scheduleDismiss();
	}
 

	/**
	 * Reads the stored preference rather than the checkbox, so the preference must be saved before
	 * this runs for the bar to follow a new check state.
	 */
	protected void updateLightSeekEnabled() {
		lightSeekBar.setEnabled(!settings.isLightUseSystem());
	}

	// apply the saved brightness setting to the activity window
	public static void applyBrightness(Activity activity, ReaderPreferences settings) {
		int light = settings.getLightLevel();
		boolean use = settings.isLightUseSystem();

		WindowManager.LayoutParams localLayoutParams = activity.getWindow()
				.getAttributes();
		// -1 tells the window to follow the system brightness. Otherwise a level of 50 becomes 0.5
		// on the 0 to 1 scale.
		if (use) {
			localLayoutParams.screenBrightness = -1;
		} else {
			localLayoutParams.screenBrightness = light / 100.0f;			
		}
		activity.getWindow().setAttributes(localLayoutParams);
	}


	public void showFindDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		LayoutInflater layoutFlater = (LayoutInflater) context.getSystemService("layout_inflater");
		LinearLayout layout = (LinearLayout) layoutFlater.inflate(
				R.layout.dlg_find, null);

		findEdit = (EditText) layout.findViewById(R.id.seek_edit);
		findEdit.setText(findText);
		findPosCheck = (CheckBox) layout.findViewById(R.id.check_pos);
		findPosCheck.setChecked(findForward);

		builder.setTitle(R.string.read_find);
		builder.setContentView(layout);
		builder.setPositiveButton(android.R.string.ok,
				new InputDialogListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	public void showAutoStopDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		// Preselects settings.getAutoStop(), so the stored value is a position in this four-item
		// list.
		builder.setListItems(new CharSequence[] {
				context.getString(R.string.setting_time_none),
				context.getString(R.string.setting_time_10),
				context.getString(R.string.setting_time_30),
						context.getString(R.string.setting_time_60) }, 1,
						settings.getAutoStop(),
						new OptionChoiceListener(
						this));
		builder.setTitle(R.string.setting_auto);
		builder.show();
	}

	public void showShakeDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		CharSequence[] items = new CharSequence[] {
				context.getString(R.string.setting_shake_play),
				context.getString(R.string.setting_shake_strength) };
		// Type codes map 0 to accessibility, 1 to screen on, 2 to open all and 3 to close, the
		// same positions showShakeStrengthDialog lists. Any other code leaves the label bare.
		if (settings.getShakeType() == 0) {
			items[0] = items[0]
					+ " : "
					+ context.getString(R.string.setting_shake_accessibility);
		} else if (settings.getShakeType() == 2) {
			items[0] = items[0] + " : "
					+ context.getString(R.string.setting_shake_open_all);
		} else if (settings.getShakeType() == 1) {
			items[0] = items[0] + " : "
					+ context.getString(R.string.setting_shake_open_screen_on);
		} else if (settings.getShakeType() == 3) {
			items[0] = items[0] + " : "
					+ context.getString(R.string.setting_shake_close);
		}

		// Strengths 0, 1 and 2 reuse the small, normal and large font labels, matching the list in
		// showFontSizeDialog; other values leave the label bare.
		if (settings.getShakeStrength() == 0) {
			items[1] = items[1] + " : "
					+ context.getString(R.string.setting_font_small);
		} else if (settings.getShakeStrength() == 1) {
			items[1] = items[1] + " : "
					+ context.getString(R.string.setting_font_normal);
		} else if (settings.getShakeStrength() == 2) {
			items[1] = items[1] + " : "
					+ context.getString(R.string.setting_font_large);
		}

		// Selection -1 leaves no row marked, and the tapped row index goes to
		// ChoiceDispatchListener.
		builder.setListItems(items, 2, -1, new ChoiceDispatchListener(
				this));
		builder.setTitle(R.string.setting_shake);
		builder.show();
	}

	public void showFontSizeDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		// Lists three shake strength levels, preselects the stored strength, and sends the chosen
		// index to ShakeStrengthListener.
		builder.setListItems(new CharSequence[] {
						context.getString(R.string.setting_font_small),
						context.getString(R.string.setting_font_normal),
						context.getString(R.string.setting_font_large) }, 1,
						settings.getShakeStrength(),
						new ShakeStrengthListener(
						this));
		builder.setTitle(R.string.setting_shake_strength);
		builder.show();
	}

	public void showShakeStrengthDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		// Lists the four shake types in code order, preselects the stored type, and sends the
		// choice to ShakeTypeListener.
		builder.setListItems(
				new CharSequence[] {
						context.getString(R.string.setting_shake_accessibility),
						context.getString(R.string.setting_shake_open_screen_on)
								+ context
										.getString(R.string.setting_shake_open_screen_on_more),
						context.getString(R.string.setting_shake_open_all)
								+ context
										.getString(R.string.setting_shake_open_all_more),
						context.getString(R.string.setting_shake_close) }, 1,
				settings.getShakeType(), new ShakeTypeListener(this));
		builder.setTitle(R.string.setting_shake_play);
		builder.show();
	}

	public void showUnitDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setListItems(new CharSequence[] {
						context.getString(R.string.setting_unit_auto),
						context.getString(R.string.setting_unit_sentence),
						context.getString(R.string.setting_unit_page) }, 1,
						settings.getUnit(),
						new UnitClickListener(
						this));
		builder.setTitle(R.string.setting_unit);
		builder.show();
	}

	public void setListener(SettingListener listener) {
		this.listener = listener;
	}

	public interface SettingListener {

		public void onGoToPage(double percent, int nPage);
		
		public void onPinyinChanged();
		public void onHelpMainChanged();
		public void onFindRequested(boolean forward, String text);
		public void onUnitChanged();

		public void onShakeTypeChanged();		
		public void onShakeStrengthChanged();
		public void onAutoStopChanged();
		public void onWakeChanged();
		public void onThemeChanged();
	}


	public void dismissLightDialog() {
		// Only a showing dialog is dismissed and forgotten; otherwise the reference is left as it
		// is.
		if (lightDialog!= null &&lightDialog.isShowing()) {
			lightDialog.dismiss();
			lightDialog = null;
		}
	}
	
	final void scheduleDismiss() {		
		// Removing any pending message first restarts the countdown, so calls at 0 s and 3 s close
		// the dialog at 8 s rather than at 5 s.
		handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1), 5000);
	}


	public void showWakeDialog() {
		DialogBuilder builder = new DialogBuilder(context);

		builder.setListItems(new CharSequence[] {
						context.getString(R.string.setting_wake_none),
						context.getString(R.string.setting_wake_dim),
						context.getString(R.string.setting_wake_bright) }, 1,
						settings.getWakeMode(), new WakeClickListener(
						this));
		builder.setTitle(R.string.setting_wake);
		builder.show();
	}
	
	
	public void showBookInfo(FormatEngine2 formatEngine) {
		DialogBuilder builder = new DialogBuilder(context);
		
		String msg = "";
		builder.setTitle(context.getString(R.string.lex_prop));
		
		BookData book = formatEngine.getBookData();
		// No dialog appears when the engine has no book data.
		if (book != null) {
			String title = book.getTitle();
			if (title != null) {
				msg += context.getString(R.string.lformat_title) + ": "
						+ title + "\n";
			}

			String author = book.metadata.getAuthor();
			if (author != null) {
				msg += context.getString(R.string.lformat_author) + ": "
						+ author + "\n";
			}

			String filePath = book.getPath();
			if (filePath != null) {
				msg += context.getString(R.string.lformat_position) + ": "
						+ filePath + "\n";
			}		
			

			long contentSize = book.getContentSize();
			// A non-positive content size falls back to the file size read from its path. Either
			// number is cast to int and grouped for the locale, which gives 1,234,567 for 1234567
			// in an English locale.
			if (contentSize <= 0) {
				msg += context.getString(R.string.lformat_size) + ": "
						+ String.format("%1$,d", (int) FileUtils.getFileSize(book.getPath()))
						+ context.getString(R.string.read_ch);
			} else {
				msg += context.getString(R.string.lformat_content_size) +": " 
						+ String.format("%1$,d", (int) contentSize)
						+ context.getString(R.string.read_ch); 
			}			

			builder.setMessage(msg);
			builder.show(); 
		} 
	}


	public void showPinyinDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		
		builder.setTitle(context.getString(R.string.setting_pinyin));

		builder.setListItems(new CharSequence[] {
						context.getString(R.string.setting_not_show_pinyin),
						context.getString(R.string.setting_show_pinyin) }, 1,
						settings.isShowPinyin() ? 1 : 0,
						new PinyinToggleListener(
						this));
		builder.show();
	}


	public void showTurnPageDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		
		builder.setTitle(context.getString(R.string.setting_turn));

		builder.setListItems(new CharSequence[] {
						context.getString(R.string.menu_press_turn),
						context.getString(R.string.menu_press_not_turn) }, 1,
						!ReaderApplication.getInstance().getFormatInfo().isPressTurn() ? 1 : 0,
						new HelpMainToggleListener(
						this));
		builder.show();	
	}


	public void showFontPicker() {
		String dir = BookPaths.getFontsDir();
		// Creates the fonts folder if it is absent, and a null listing below is treated as empty.
		FileUtils.makeDirs(dir);
 
		 File path = new File(dir);
		 File[] files = path.listFiles();
		 if (files == null) files = new File[0];
			 ArrayList<String> fonts = new ArrayList<String>(); 

			 fonts.add(context.getString(R.string.menu_default_font));
			 
			// Only plain files ending in .ttf or .otf, in any letter case, are offered, under
			// their original names.
			for (File f: files) {
				if (f.isDirectory()) {
					continue;
				}
				String name = f.getName().toLowerCase();
				if (name.endsWith(".ttf") || name.endsWith(".otf")) {
					fonts.add(f.getName());
				}
			}
			
			
			 // Size 1 means only the default entry exists, so instructions about the fonts folder
			 // are shown instead of a list.
			 if (fonts.size() == 1) {
				 showDefaultFontInfo();
			 } else {
				DialogBuilder builder = new DialogBuilder(context);
				builder.setTitle(R.string.menu_fonttype);
				String[] fontNames = new String[fonts.size()];
				int sel = 0;
				for (int i = 0; i < fonts.size(); i++) {
					fontNames[i] = fonts.get(i);
					// Preselects the entry equal to the current font name; with no match, the
					// default entry at index 0 stays selected.
					if (fontNames[i].equals(ReaderApplication.getInstance().getFormatInfo().getFontName())) {
						sel = i;
					}
				}				
				builder.setListItems(fontNames, 1, sel,
						new ThemeChoiceListener(this, fontNames));
				builder.show();
			 }

	}


	private void showDefaultFontInfo() {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.menu_fonttype);
		
		// The message string takes the fonts directory path as its format argument.
		builder.setMessage(context.getString(R.string.menu_fonttype_help, 
				BookPaths.getFontsDir()));		
		builder.show();
	}

}
