/*
 * Starts SettingActivity and clicks its speech entry. It follows the intent that the click fires
 * into SettingTts and checks the rate list there: five entries, with the default rate selected.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.belvavo.tools.SysTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@After
	public void tearDown() {
		// SysTools keeps the first storage folder it is given; each Robolectric test has its own
		ReflectionHelpers.setStaticField(SysTools.class, "mSdPath", null);
	}

	/**
	 * Finds a preference by key among the root adapter's items and clicks it as the list would; a
	 * missing key fails the test instead of letting it pass.
	 */
	private static void click(SettingActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) {
				// With no parent view given, no header offset is subtracted, so i is used directly
				// as the adapter position.
				screen.onItemClick(null, null, i, 0);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void speechEntryOpensSettingTts() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, "setting_tts");

		Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(SettingTts.class.getName(), next.getComponent().getClassName());
		// The captured intent is built into SettingTts, so the activity gets exactly the extras
		// that the settings screen sent.
		SettingTts tts = Robolectric.buildActivity(SettingTts.class, next).setup().get();
		ListPreference rate = (ListPreference) tts.findPreference("btn_self_rate");
		assertEquals(5, rate.getEntries().length);
		// ListPreference stores its value as a string, so the default rate is compared in string
		// form.
		assertEquals(String.valueOf(Params.TTS_SET_RATE_DEFAULT), rate.getValue());
	}
}
