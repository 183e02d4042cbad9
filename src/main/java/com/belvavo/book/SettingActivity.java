/*
 * Builds the settings screen from R.xml.settings and attaches a click listener to each shown
 * entry: TTS settings, clearing saved data, help, questions, update check and feedback. Clicks
 * open another activity, show a dialog or start an Update. The Update instance is kept so
 * onDestroy can free it. The other-apps entry is removed from the screen before it can be shown.
 */
package com.belvavo.book;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belvavo.book.network.Update;

public class SettingActivity extends PreferenceActivity {
	private static final String TAG = "SettingActivity";
	private static final boolean mDebug = false;

	private Params mParams = null;

	private Preference mTtsPref = null;
	private Preference mClearPref = null;
	private Preference mHelpPref = null;
	private Preference mQuestionPref = null;
	private ListPreference mAutoPref = null;
	private int mAuto = 0;
	private Preference mFeedbackPref = null;
	private Preference mUpdatePref = null;
	private Preference mOtherPref = null;
	
	private Update mUpdate = null;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// doClear relies on mParams, so it is created before any listener is attached.
		mParams = new Params(this);
		addPreferencesFromResource(R.xml.settings);
		final PreferenceScreen prefScreen = getPreferenceScreen();
		mTtsPref = findPreference("setting_tts");
		mTtsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				getApplicationContext().getPackageName();
				// Versions other than 0 and 2 open the system TTS settings; versions 0 and 2 open
				// the in-app SettingTts screen.
				if (MainActivity.getVersion() != 0 && 
					MainActivity.getVersion() != 2) {
					Tools.startSystemSetting(SettingActivity.this);
				} else {
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, SettingTts.class);
					startActivity(intent);
				}
				return true;
			}
		});

		mClearPref = findPreference("setting_clear");
		mClearPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showClearDlg();
				return true;
			}
		});

		mHelpPref = findPreference("setting_help");
		mHelpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, HelpActivity.class);
				startActivity(intent);
				return true;
			}
		});
		
		mQuestionPref = findPreference("setting_question");
		mQuestionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, QuestionActivity.class);
				startActivity(intent);
				return true;
			}
		});
		
		
		mUpdatePref = findPreference("setting_update");
		String currentVersion = Tools.getVersion(this);
		// Without a version string, the summary is blanked instead of showing the label alone.
		if(currentVersion == null || currentVersion.equals(""))
			mUpdatePref.setSummary("");
		else
			mUpdatePref.setSummary(getString(R.string.setting_current_version) + (currentVersion));
		
		mUpdatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference) {
				// Each click builds a new Update with a 30-second timeout and stores it in mUpdate
				// for onDestroy.
				mUpdate = new Update(SettingActivity.this);
				mUpdate.setTimeout(30000);
				mUpdate.doUpdate();
				return true;
			}
		});
		
		mOtherPref = findPreference("setting_other_app");
		prefScreen.removePreference(mOtherPref);
		
		mFeedbackPref = findPreference("setting_feedback");
		mFeedbackPref = findPreference("setting_feedback");
		mFeedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showAboutDlg();
				return true;
			}
		});
	}

	/**
	 * Frees the Update from the last click, if there is one, before the activity is torn down.
	 */
	public void onDestroy(){
		if(mUpdate != null){
			mUpdate.free();
			mUpdate = null;
		}
	  	super.onDestroy();	
	}
	
	/**
	 * Asks for confirmation. Only OK runs doClear; Cancel just closes the dialog.
	 */
	private void showClearDlg() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(getString(R.string.info));
		build.setMessage(getString(R.string.setting_clear_or_not));
		build.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doClear();
					}
				});
		build.setNegativeButton(android.R.string.cancel, null);
		build.show();
	}

	/**
	 * Deletes through the content provider at Define.CONTENT_URI, passing "MarkTable" as the
	 * selection argument, then clears the values held by Params.
	 */
	private void doClear() {
		getContentResolver().delete(Define.CONTENT_URI, "MarkTable", null);
		mParams.clear();
	}
	
	/**
	 * Shows the R.layout.about_dlg view in a dialog that has only a cancel button.
	 */
	private void showAboutDlg() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.setting_feedback);
		LayoutInflater inflater = 
			(LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = 
			(LinearLayout) inflater.inflate(R.layout.about_dlg, null);
		dialog.setView(layout);
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

}
