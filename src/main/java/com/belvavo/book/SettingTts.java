/*
 * Lets the user choose between the app's own speech engine and the system one, and set its
 * speaker, rate and sample rate. onCreate reads the stored values from Params and fills each
 * ListPreference, then calls setWhich to enable the controls for the chosen engine. Each change
 * listener saves the new value to Params and selects the matching entry itself. It returns false,
 * so the preference never stores the value on its own. Which controls appear depends on
 * MainActivity.getVersion.
 */
package com.belvavo.book;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SettingTts extends PreferenceActivity {
	private static final String TAG = "SettingTts";
	private static final boolean mDebug = false;
	
	private Params mParams = null;
	/**
	 * 1 selects the app's own engine and 0 the system one; the value is saved with Params.setTts.
	 */
	private int mWhich = 0;
	private String mSpeaker = null;
	private int mRate = 0;
	private int mSampleRate = 0;
	
	private ListPreference mSpeakerPref = null;
	private ListPreference mRatePref = null;
	private ListPreference mSampleRatePref = null;
	private CheckBoxPreference mCheckSelf = null;
	private Preference mSettingPref = null;
	private Preference mSystemGroup = null;
	private PreferenceGroup mSelfGroup = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParams = new Params(this);
		addPreferencesFromResource(R.xml.setting_tts);
		mCheckSelf = (CheckBoxPreference)findPreference("check_self");
		mCheckSelf.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if(mDebug) Log.d(TAG, "chang whom preference " + newValue.toString());
					// The listener runs before the checkbox flips, so the negated current state is
					// the new value.
					setWhich(!mCheckSelf.isChecked(), true);
					return true;
				}
		
			});
		mSelfGroup = (PreferenceGroup)findPreference("self_group");
		mSystemGroup = findPreference("system_group");
		mSettingPref = findPreference("btn_system_setting");
		mSettingPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Tools.startSystemSetting(SettingTts.this);
					return true;
				}
		});

		// Stored values must be read before the load methods select entries from them. The load
		// methods must run before setWhich, which enables mSpeakerPref and mRatePref.
		mSpeaker = mParams.getSpeaker();
		mRate = mParams.getRate();
		mSampleRate = mParams.getSampleRate();
		mWhich = mParams.getTts();
		loadSpeaker();
		loadRate();
		loadSampleRate();
		if(mWhich == 1){
			setWhich(true, false);
		}else{
			setWhich(false, false);
		}
		// Version 2 drops the engine checkbox and the system group. Other versions keep both but
		// drop the sample-rate list.
		if (MainActivity.getVersion() == 2) {
			getPreferenceScreen().removePreference(mCheckSelf);	
			getPreferenceScreen().removePreference(mSystemGroup);	
		}else{
			mSelfGroup.removePreference(mSampleRatePref);
		}
	}
	
	/**
	 * Enables speaker and rate only for the app's engine, and the system-setting button only
	 * otherwise. Called from the checkbox listener (changed true), it saves the choice. Called
	 * from onCreate (changed false), it only sets the checkbox, which does not fire the change
	 * listener.
	 */
	void setWhich(boolean isSelf, boolean changed){
		mSpeakerPref.setEnabled(isSelf);
		mRatePref.setEnabled(isSelf);
		mSettingPref.setEnabled(!isSelf);
		if(changed){
			if(isSelf) mWhich = 1;
			else mWhich = 0;
			mParams.setTts(mWhich);
		}else{
			if(isSelf) mCheckSelf.setChecked(true);
			else mCheckSelf.setChecked(false);
		}
	}
	
	/**
	 * Rebuilds the entry values that loadSpeaker uses so the index of mSpeaker can be found. If no
	 * entry matches, the current selection stays.
	 */
	private void setSpeaker(){
		ArrayList<CharSequence> speakers = new ArrayList<CharSequence>();
		File dir2 = new File(MainActivity.getDataDir_2());
		if(dir2.exists() && dir2.isDirectory()){
			File[] files = dir2.listFiles();
			for(int i = 0; i < dir2.listFiles().length; i++){
				String name = files[i].getName();
				// A file named data2_abc yields speaker abc. Requiring a length above 6 skips a
				// name that is only the prefix.
				if(name.indexOf("data2_") == 0 && name.length() > 6){
					name = name.substring(6);
					speakers.add(name);
				}
			}
		}
		
		speakers.add("male");
		speakers.add("female");
		
		for (int i = 0; i < speakers.size(); i++) {
			if (mSpeaker.equals(speakers.get(i))) {
				mSpeakerPref.setValueIndex(i);
				break;
			}
		}
		
	}
	
	private void loadSpeaker(){
		mSpeakerPref = (ListPreference)findPreference("btn_self_speaker");
		ArrayList<CharSequence> shows = new ArrayList<CharSequence>();
		ArrayList<CharSequence> speakers = new ArrayList<CharSequence>();
		File dir2 = new File(MainActivity.getDataDir_2());
		if(dir2.exists() && dir2.isDirectory()){
			File[] files = dir2.listFiles();
			for(int i = 0; i < dir2.listFiles().length; i++){
				String name = files[i].getName();
				if(name.indexOf("data2_") == 0 && name.length() > 6){
					name = name.substring(6);
					shows.add(name);
					speakers.add(name);
				}
			}
		}
		
		shows.add(getString(R.string.set_male));
		shows.add(getString(R.string.set_female));
		speakers.add("male");
		speakers.add("female");
		
		CharSequence[] s1 = new CharSequence[shows.size()];
		CharSequence[] s2 = new CharSequence[speakers.size()];
		mSpeakerPref.setEntries(shows.toArray(s1));
		mSpeakerPref.setEntryValues(speakers.toArray(s2));

		// Index 0 is the fallback when the stored speaker is not in the list.
		mSpeakerPref.setValueIndex(0);
		setSpeaker();
		mSpeakerPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(mDebug) Log.d(TAG, "chang speaker preference " + newValue.toString());
				try {
					// The chosen speaker is also written as UTF-8 to the file from
					// Tools.getTtsSettingFile. A write failure is only printed, and the value is
					// still saved to Params.
					FileOutputStream fOut = new FileOutputStream(Tools.getTtsSettingFile());
					fOut.write(newValue.toString().getBytes("UTF8"));
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mSpeaker = newValue.toString();
				mParams.setSpeaker(mSpeaker);
				setSpeaker();
				return false;
			}
		});
	}
	
	/**
	 * Selects the entry whose value equals mSampleRate. A stored rate other than 16000 or 8000
	 * selects nothing.
	 */
	private void setSampleRate(){
		ArrayList<CharSequence> speakers = new ArrayList<CharSequence>();
		speakers.add("16000");
		speakers.add("8000");
		
		for (int i = 0; i < speakers.size(); i++) {
			String rate = speakers.get(i).toString();
			if (mSampleRate == Integer.parseInt(rate)) {
				mSampleRatePref.setValueIndex(i);
				break;
			}
		}
		
	}
	
	private void loadSampleRate(){
		mSampleRatePref = (ListPreference)findPreference("btn_self_sample_rate");
		ArrayList<CharSequence> shows = new ArrayList<CharSequence>();
		ArrayList<CharSequence> speakers = new ArrayList<CharSequence>();
		
		shows.add(getString(R.string.set_sample_rate_16K));
		shows.add(getString(R.string.set_sample_rate_8K));
		speakers.add("16000");
		speakers.add("8000");
		
		CharSequence[] s1 = new CharSequence[shows.size()];
		CharSequence[] s2 = new CharSequence[speakers.size()];
		mSampleRatePref.setEntries(shows.toArray(s1));
		mSampleRatePref.setEntryValues(speakers.toArray(s2));
		mSampleRatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(mDebug) Log.d(TAG, "chang speaker preference " + newValue.toString());
				
				mSampleRate = Integer.parseInt(newValue.toString());
				mParams.setSampleRate(mSampleRate);
				setSampleRate();
				return false;
			}
		});
		// Runs after the entry values are set, because setValueIndex reads them.
		setSampleRate();
	}
	
	private void loadRate(){
		mRatePref = (ListPreference)findPreference("btn_self_rate");
		ArrayList<CharSequence> shows = new ArrayList<CharSequence>();
		ArrayList<CharSequence> rates = new ArrayList<CharSequence>();
		
		shows.add(getString(R.string.set_very_low));
		shows.add(getString(R.string.set_low));
		shows.add(getString(R.string.set_normal));
		shows.add(getString(R.string.set_high));
		shows.add(getString(R.string.set_very_high));
		rates.add("0");
		rates.add("1");
		rates.add("2");
		rates.add("3");
		rates.add("4");
		
		CharSequence[] s1 = new CharSequence[shows.size()];
		CharSequence[] s2 = new CharSequence[rates.size()];
		mRatePref.setEntries(shows.toArray(s1));
		mRatePref.setEntryValues(rates.toArray(s2));
		// Each rate value is also its own index, so mRate must lie in 0 to 4 for setValueIndex.
		mRatePref.setValueIndex(mRate);
		mRatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(mDebug) Log.d(TAG, "chang rate preference " + newValue.toString());
				
				mRate = Integer.parseInt(newValue.toString());
				mParams.setRate(mRate);
				mRatePref.setValueIndex(mRate);
				return false;
			}
		});
	}
}
