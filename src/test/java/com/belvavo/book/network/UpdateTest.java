/*
 * Runs the settings screen's update check against a server that serves files from the update
 * folder of a temporary directory. hold writes a version's .apk and its .txt of notes there, sign
 * sets the signatures of the installed package and of the downloaded archive, check clicks the
 * update entry, and waitDialog polls for the answer dialog. The tests cover four cases: a newer
 * version that downloads and launches the installer, a download signed by another key, the same
 * version, and a stopped server.
 */
package com.belvavo.book.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.Preference;

import com.belvavo.book.R;
import com.belvavo.book.SettingActivity;
import com.belvavo.server.StandInServer;
import com.belvavo.tools.SysTools;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private SettingActivity activity;

	@Before
	public void setUp() throws Exception {
		// The update subfolder is created before the server starts, so that hold has somewhere to
		// write.
		new File(tmp.getRoot(), "update").mkdirs();
		server = StandInServer.start(tmp.getRoot());
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// the storage root the check cached belongs to this test's device
		Field sd = SysTools.class.getDeclaredField("mSdPath");
		sd.setAccessible(true);
		sd.set(null, null);
	}

	private void hold(String name, String text) throws Exception {
		// Files are named after the package name and the version, with an .apk and a .txt of notes
		// for each version.
		Files.write(new File(tmp.getRoot(), "update/" + name).toPath(), text.getBytes("UTF-8"));
	}

	/** Clicks the settings screen's "update" entry and waits for the answer past the connect dialog. */
	private AlertDialog check() throws Exception {
		Preference update = activity.findPreference("setting_update");
		// Calling the listener directly runs the check without clicking the preference list.
		update.getOnPreferenceClickListener().onPreferenceClick(update);
		// The connect dialog appears first, so the wait looks for a showing dialog with any other
		// message.
		return waitDialog(activity.getString(R.string.network_update_connect));
	}

	/** The installed app is signed with app, the downloaded file with apk. */
	private void sign(String app, String apk) {
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		// Equal Signature strings stand for the same signer; the installed package's info is
		// changed in place.
		pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { new Signature(app) };
		PackageInfo archive = new PackageInfo();
		archive.packageName = activity.getPackageName();
		archive.signatures = new Signature[] { new Signature(apk) };
		// The archive info is keyed by the app's download path, so reading the signatures of the
		// downloaded file returns these.
		pm.setPackageArchiveInfo(Tools.getTmpApkFile(), archive);
	}

	private AlertDialog waitDialog(String notMessage) throws Exception {
		// Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each
		// time so that the background check's posts reach the UI.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Only a dialog that is showing and has a different message counts, which skips a
			// stale dialog or the one still connecting.
			if (d != null && d.isShowing() && !notMessage.equals(shadowOf(d).getMessage().toString()))
				return d;
			Thread.sleep(25);
		}
		throw new AssertionError("no answer");
	}

	@Test
	public void newerVersionShowsItsDialogAndDownloadsTheApk() throws Exception {
		hold("com.belvavo.book-1.1.apk", "apk bytes");
		hold("com.belvavo.book-1.1.txt", "Faster page turns");
		// Equal signatures allow the downloaded file to be installed.
		sign("0a0b", "0a0b");
		AlertDialog d = check();
		assertEquals(activity.getString(R.string.network_update_new), shadowOf(d).getTitle().toString());
		String msg = shadowOf(d).getMessage().toString();
		// The message must carry both the new version number and the notes text from the .txt
		// file.
		assertTrue(msg, msg.contains("1.1") && msg.contains("Faster page turns"));

		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// The download runs in the background, so the started activity is polled in the same way
		// as the dialogs.
		for (int i = 0; i < 200 && install == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
			Thread.sleep(25);
		}
		// The installer intent carries the package-archive MIME type and a file whose bytes equal
		// the served .apk.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals("apk bytes".getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void anApkSignedByAnotherKeyIsNotInstalled() throws Exception {
		hold("com.belvavo.book-1.1.apk", "apk bytes");
		hold("com.belvavo.book-1.1.txt", "Faster page turns");
		// The signatures differ, so the downloaded file must be refused.
		sign("0a0b", "0c0d");
		check().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting past the download dialog leads to the failure message, and no installer activity
		// is started.
		assertEquals(activity.getString(R.string.network_update_failed),
				shadowOf(waitDialog(activity.getString(R.string.network_update_download))).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sameVersionSaysNone() throws Exception {
		// Serving version 1.0, the same as the installed app, must give the no-update message.
		hold("com.belvavo.book-1.0.apk", "apk bytes");
		hold("com.belvavo.book-1.0.txt", "First");
		assertEquals(activity.getString(R.string.network_update_none), shadowOf(check()).getMessage().toString());
	}

	@Test
	public void serverDownSaysFailed() throws Exception {
		// The server is stopped before the check, so the connection fails and the failure message
		// is shown.
		server.stop();
		assertEquals(activity.getString(R.string.network_update_failed), shadowOf(check()).getMessage().toString());
	}
}
