package com.ixleria.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavo.book.ReaderApplication;
import com.belvavo.server.StandInServer;
import com.belvavo.tools.SysTools;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	/** Readers a test ended stay referenced: a collected one's finalize would reset the widget on a dead context. */
	private static final List<ReaderApplication> ENDED = new ArrayList<ReaderApplication>();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(tmp.getRoot());
		// a start of another test left in the process would keep its own addresses
		if (ReaderApplication.getInstance() != null) {
			ENDED.add(ReaderApplication.getInstance());
			ReaderApplication.getInstance().destroy();
		}
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		ENDED.add(ReaderApplication.getInstance());
		ReaderApplication.getInstance().destroy();
		// the fetch keeps the first start's settings for the process
		Field checker = UpdateChecker.class.getDeclaredField("instance");
		checker.setAccessible(true);
		checker.set(null, null);
		// the storage root the start cached belongs to this test's device
		Field sd = SysTools.class.getDeclaredField("mSdPath");
		sd.setAccessible(true);
		sd.set(null, null);
	}

	@Test
	public void startFetchStoresTheRecommendAndTheDialogShowsIt() throws Exception {
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "icon.png"))) {
			icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.write(new File(tmp.getRoot(), "recommend.json").toPath(), ("{\"name\":\"Night Reader\",\"desc\":\"Reads books aloud\","
				+ "\"imgPath\":\"{base}/icon.png\",\"addr\":\"{base}/night.apk\",\"pkg\":\"com.example.night\"}").getBytes("UTF-8"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as StartHandler runs it at the start
		ReaderApplication reader = ReaderApplication.getInstance(RuntimeEnvironment.getApplication());
		reader.shareApps();
		SupportParams params = reader.getAppInfo();
		for (int i = 0; i < 200 && params.getRecommendName() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("Night Reader", params.getRecommendName());
		assertEquals("Reads books aloud", params.getRecommendDesc());
		assertNotNull(params.getRecommendImgPath());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecommendDialog.showRecommend(params, activity); // as the shelf shows it on the way back from a book
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Night Reader", ((TextView) d.findViewById(ResourceIds.ViewIds.txt_name)).getText().toString());
		assertEquals("Reads books aloud", ((TextView) d.findViewById(ResourceIds.ViewIds.txt_desc)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) d.findViewById(ResourceIds.ViewIds.img_icon)).getDrawable()).getBitmap());

		// install: the .apk address is downloaded and handed to the package installer
		Files.write(new File(tmp.getRoot(), "night.apk").toPath(), "apk bytes".getBytes("UTF-8"));
		d.findViewById(com.ixleria.explorer.ResourceIds.Id.btn_positive).performClick();
		Intent install = null;
		for (int i = 0; i < 200 && install == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// the reader's speech check (CheckActivity) may start on the way
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
				install = next;
			Thread.sleep(25);
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals("apk bytes".getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
