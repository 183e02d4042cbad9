/*
 * Settings screen that wires each row of activity_setting to a click listener and owns a
 * SettingDialogs instance through which those listeners open choice dialogs. Clearing data raises
 * the cleared flag. When the user leaves with the back key, the screen returns a result carrying a
 * clear extra. The version dialog and the clear-data confirmation are built here directly.
 */
package com.belvavo.book.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.voice.ui.TtsSettings;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;

public class SettingActivity extends MyActivity {
	private ReaderPreferences readerSettings = null;
	private boolean cleared = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readerSettings = ReaderApplication.getInstance().getSettings();

		setContentView(R.layout.activity_setting);
		setTitle(R.string.menu_setting_help);

		// Must exist before any row is tapped, because several listeners reach activity.dialogs
		// directly.
		dialogs = new SettingDialogs(this, readerSettings);

		// i.e. title bar
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_return);
		backButton.setContentDescription(getString(R.string.desc_left_top)
				+ getString(R.string.desc_return));
		backButton.setOnClickListener(new FirstActionClickListener(this));

		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.menu_setting_help);
		title.setContentDescription(getString(R.string.desc_title)
				+ getString(R.string.menu_setting_help));

		LinearLayout setLayout = (LinearLayout) findViewById(R.id.layout_font_size);
		setLayout.setOnClickListener(new ClearCacheClickListener(this));
		// This row is hidden, so its listener receives no taps.
		setLayout.setVisibility(View.GONE);

		setLayout = (LinearLayout) findViewById(R.id.layout_clear);
		setLayout.setOnClickListener(new ReloadClickListener(this));

		setLayout = (LinearLayout) findViewById(R.id.layout_other_app);
		setLayout.setOnClickListener(new ShareClickListener(this));

		setLayout = (LinearLayout) findViewById(R.id.layout_version);
		setLayout.setOnClickListener(new ExitClickListener(this));

		setLayout = (LinearLayout) findViewById(R.id.layout_question);
		setLayout.setOnClickListener(new FaqClickListener(this));

		setLayout = (LinearLayout) findViewById(R.id.layout_auto_stop);
		setLayout.setOnClickListener(new AutoStopClickListener(this));

		// tts
		setLayout = (LinearLayout) findViewById(R.id.layout_tts_setting);
		setLayout.setOnClickListener(new TtsClickListener(this));

		setLayout = (LinearLayout) findViewById(R.id.layout_shake);
		setLayout.setOnClickListener(new ShakeClickListener(this));
		// The shake row is hidden too; ShakeClickListener stays attached but gets no taps.
		setLayout.setVisibility(View.GONE);


		// unit
		setLayout = (LinearLayout) findViewById(R.id.layout_speak_unit);
		setLayout.setOnClickListener(new HelpClickListener(
						this));

		finishSetup();
	}

	final void showClearConfirmDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.ltools_info));
		builder.setMessage(getString(R.string.setting_clear_or_not));
		builder.setPositiveButton(android.R.string.ok,
						new ResetDialogListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();

	}

	final void clearData() {
		// Listeners are notified before the data is removed. The flag is set last so that
		// finishWithResult reports the clear.
		TtsSettings.getInstance(this).notifyListenersReady();
		BookPaths.clearAllData(this);
		cleared = true;
	}

	final void showVersionDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(R.string.setting_version);

		LayoutInflater layoutFlater = (LayoutInflater) getSystemService("layout_inflater");
		LinearLayout layout = (LinearLayout) layoutFlater.inflate(
				R.layout.dlg_about, null);
		TextView verTextView = (TextView) layout.findViewById(R.id.txt_version);

		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// If the package lookup fails, the version text keeps its layout value and the dialog
			// still shows.
			pi = pm.getPackageInfo(getPackageName(), 0);
			verTextView
					.setText(getString(R.string.setting_current_version)
							+ " " + pi.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setContentView(layout);

		builder.setNegativeButton(android.R.string.ok, null);
		builder.show();
	}

	/**
	 * Package-visible so the row listeners in this package can open dialogs through it.
	 */
	protected SettingDialogs dialogs = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; held-key repeats fall through and return false. Menu
		// key presses are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishWithResult();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}

	final void finishWithResult() {
		// Without a clear, no result is set, so the activity finishes with Android's default
		// RESULT_CANCELED.
		if (cleared) {
			Intent intent = new Intent();
			intent.putExtra("clear", true);
			setResult(RESULT_OK, intent);
		}

		finish();
	}
}
