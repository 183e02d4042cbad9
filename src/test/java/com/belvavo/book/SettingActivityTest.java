package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.belvavo.server.StandInServer;
import com.belvavo.tools.SysTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(tmp.getRoot());
		new File(Tools.getTmpDataPath()).mkdirs(); // the app's data folder
	}

	@After
	public void tearDown() {
		server.stop();
		// SysTools keeps the first storage folder it is given; each Robolectric test has its own
		ReflectionHelpers.setStaticField(SysTools.class, "mSdPath", null);
	}

	private static void click(SettingActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) {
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
		SettingTts tts = Robolectric.buildActivity(SettingTts.class, next).setup().get();
		ListPreference rate = (ListPreference) tts.findPreference("btn_self_rate");
		assertEquals(5, rate.getEntries().length);
		assertEquals(String.valueOf(Params.TTS_SET_RATE_DEFAULT), rate.getValue());
	}

	private AlertDialog checkForUpdate() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, "setting_update");
		String connecting = settings.getString(R.string.network_update_connect);
		for (int i = 0; i < 200; i++) { // the check downloads on its own threads
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing() && !connecting.equals(Shadows.shadowOf(d).getMessage().toString())) {
				return d;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no answer from the update check");
	}

	@Test
	public void updateCheckShowsTheNewerVersionTheServerHolds() throws Exception {
		File update = tmp.newFolder("update");
		Files.write(new File(update, "com.belvavo.book-2.0.apk").toPath(), new byte[] {1});
		Files.write(new File(update, "com.belvavo.book-2.0.txt").toPath(), "Faster paging".getBytes("UTF-8"));

		String message = Shadows.shadowOf(checkForUpdate()).getMessage().toString();
		assertTrue(message, message.contains("2.0") && message.contains("Faster paging"));
	}

	@Test
	public void updateCheckSaysSoWhenThereIsNoNewerVersion() throws Exception {
		AlertDialog d = checkForUpdate();
		assertEquals(d.getContext().getString(R.string.network_update_none), Shadows.shadowOf(d).getMessage().toString());
	}
}
