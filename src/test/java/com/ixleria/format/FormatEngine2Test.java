package com.ixleria.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixleria.cache.ChapterList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Opens TXT books through FormatEngine2 the way SpeechController makes it and TxtReader drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatEngine2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FormatEngine2 engine;
	private Boolean opened;

	private final CallbackHolder.FormatCallback callback = new CallbackHolder.FormatCallback() {
		public void onRefresh() {}
		public void onFinish() {}
		public void onStateChanged(boolean result) { opened = result; }
		public void onEnableChanged(boolean enable) {}
		public void onMessage(String message) {}
	};

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FormatEngine2.initTools(tmp.newFolder("temp").getPath() + "/", tmp.newFolder("base").getPath() + "/");
		engine = new FormatEngine2(context);
		engine.registerCallback(callback);
		engine.setLayoutSize(480, 800);
	}

	private String book(String name, String charset) throws Exception {
		StringBuilder sb = new StringBuilder();
		String[] titles = { "第一章 山中", "第二章 河边", "第三章 城里" };
		for (int c = 0; c < titles.length; c++) {
			sb.append(titles[c]).append("\n");
			for (int p = 0; p < 12; p++)
				sb.append("　　他走了很久，看见远处的山和近处的水，心里想着明天的路。").append(c == 2 && p == 6 ? "Zebra" : "").append("\n\n");
		}
		File file = new File(tmp.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(sb.toString().getBytes(charset));
		}
		return file.getPath();
	}

	private boolean open(String path) throws Exception {
		opened = null;
		engine.openFile(path);
		for (int i = 0; i < 1000 && opened == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return opened;
	}

	@Test
	public void gbkBookPagesForwardBackAndByPercent() throws Exception {
		assertTrue(open(book("gbk.txt", "GBK")));
		String first = engine.getPageText();
		assertTrue(first, first.startsWith("第一章 山中"));
		assertTrue(engine.canNext());
		assertTrue(engine.next(false, true));
		String second = engine.getPageText();
		assertNotEquals(first, second);
		assertTrue(engine.getPercent() > 0);
		assertTrue(engine.prev(false, true));
		assertEquals(first, engine.getPageText());
		engine.setPercent(50);
		assertTrue(engine.getPercent() > 40 && engine.getPercent() <= 50);
		assertFalse(engine.getPageText().contains("第一章"));
	}

	@Test
	public void utf8BookFindsWordAndScansChapters() throws Exception {
		assertTrue(open(book("utf8.txt", "UTF-8")));
		assertFalse(engine.getPageText().contains("Zebra"));
		assertTrue(engine.find("zebra", false) > 0);
		assertTrue(engine.getPageText().contains("Zebra"));
		assertTrue(engine.getPercent() > 50);
		ChapterList chapters = engine.calcChapter();
		assertEquals(3, chapters.chapters.size());
		assertEquals("第二章 河边", chapters.chapters.get(1).text);
		engine.setPos((int) chapters.chapters.get(1).position);
		assertTrue(engine.getPageText().startsWith("第二章 河边"));
	}

	@Test
	public void fontSizeChangeRepaginates() throws Exception {
		assertTrue(open(book("size.txt", "UTF-8")));
		engine.getSettings().setFontSize(16);
		engine.setParams("font_size", null, true);
		int small = engine.getPageText().length();
		engine.getSettings().setFontSize(32);
		engine.setParams("font_size", null, true);
		assertTrue(engine.getPageText().length() < small / 2);
	}

	@Test
	public void emptyOrMissingFileReportsFailure() throws Exception {
		File empty = tmp.newFile("empty.txt");
		assertFalse(open(empty.getPath()));
		assertFalse(open(new File(tmp.getRoot(), "missing.txt").getPath()));
	}
}
