/*
 * Runs InstallActivity with the speech-data folder and flag file name as extras. It then checks
 * that the activity finishes with RESULT_OK after the speech data and both demo books have been
 * unpacked.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belvavo.tools.SysTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

	@After
	public void forgetStorage() {
		// SysTools keeps the first storage folder it is given; each Robolectric test has its own
		ReflectionHelpers.setStaticField(SysTools.class, "mSdPath", null);
	}

	@Test
	public void installsTheSpeechDataAndTheDemoBooks() throws Exception {
		// The data folder is created before the activity starts.
		new File(Tools.getDataPath()).mkdirs();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallActivity.class);
		intent.putExtra("dir", Tools.getTtsDataDir());
		intent.putExtra("fname", Tools.getTtsDataFlag());
		InstallActivity install = Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
		// The loop waits up to 200 rounds of 25 ms, about five seconds. Each round idles the main
		// looper, so that the install thread's posts to the main thread run and the activity can
		// finish.
		for (int i = 0; i < 200 && !install.isFinishing(); i++) { // it installs on a thread
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}

		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(install).getResultCode());
		// The flag file proves that the speech archive was unpacked into the folder given as the
		// dir extra.
		assertTrue(new File(Tools.getTtsDataDir(), Tools.getTtsDataFlag()).exists()); // from raw/data.zip
		// Both demo books must have content, not merely exist.
		assertTrue(new File(Tools.getPathDemo1(install)).length() > 0);
		assertTrue(new File(Tools.getPathDemo2(install)).length() > 0);
	}
}
