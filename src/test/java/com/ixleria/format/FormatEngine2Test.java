/*
 * setUp points the engine's tools at fresh temporary folders, registers a callback whose open
 * result open() waits for, and fixes a 480 by 800 layout. Books are written in the test: TXT in
 * GBK and in UTF-8 with a byte order mark, a UMD assembled block by block with compressed content,
 * and an LFM JSON file. The tests page forward, back and by percent, search, list chapters and
 * change the font size. They also check that empty or missing files fail. Native graphics mode
 * lets layout measure text with real graphics code.
 */
package com.ixleria.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixleria.cache.ChapterList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.Deflater;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Opens TXT books through FormatEngine2 the way SpeechController makes it and TxtReader drives it; UMD and LFM books open the same way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatEngine2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FormatEngine2 engine;
	/**
	 * Null until the engine reports through onStateChanged, then the open result. open() resets it
	 * first so an earlier open's result is not taken for the new one.
	 */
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
		// Both paths end in a slash, and both folders are new for each test.
		FormatEngine2.initTools(tmp.newFolder("temp").getPath() + "/", tmp.newFolder("base").getPath() + "/");
		engine = new FormatEngine2(context);
		engine.registerCallback(callback);
		// Fixes how much text a page holds in every check below.
		engine.setLayoutSize(480, 800);
	}

	/** A book of three chapters; in UTF-8 it starts with a byte order mark. */
	private String book(String name, String charset) throws Exception {
		// Each paragraph starts with two ideographic spaces and is followed by a blank line.
		// "Zebra" goes only after paragraph 6 of the third chapter, about five sixths of the way
		// in, which the find test's percent check relies on. The GBK file is given no mark and no
		// charset.
		StringBuilder sb = new StringBuilder(charset.equals("UTF-8") ? "\uFEFF" : "");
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

	/**
	 * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper so the posted
	 * state change arrives. If no result comes, returning the null Boolean throws
	 * NullPointerException on unboxing.
	 */
	private boolean open(String path) throws Exception {
		opened = null;
		engine.openFile(path);
		for (int i = 0; i < 1000 && opened == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return opened;
	}

	/**
	 * Stepping forward and back must restore the first page exactly. setPercent(50) must land
	 * above 40 and at most 50 percent, so the first chapter's title is no longer on the page.
	 */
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

	/**
	 * After a positive find result, the shown page must hold the word and sit past half the book.
	 * calcChapter must find the three titles, and moving to the second chapter's position must
	 * start the page with its title.
	 */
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

	/**
	 * Doubling the size from 16 to 32 roughly halves both the characters per line and the lines
	 * per page, leaving about a quarter of the text, so the check for less than half has room.
	 */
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

	/**
	 * An empty file and a missing path must both report false through the callback, not stay
	 * silent.
	 */
	@Test
	public void emptyOrMissingFileReportsFailure() throws Exception {
		File empty = tmp.newFile("empty.txt");
		assertFalse(open(empty.getPath()));
		assertFalse(open(new File(tmp.getRoot(), "missing.txt").getPath()));
	}

	/**
	 * Writes v little-endian, low byte first; write(int) keeps only the low eight bits of each
	 * shift, so 0x1001 gives 01 10 00 00.
	 */
	private static void putInt(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++)
			out.write(v >> (8 * i));
	}

	/** An info block: '#', id, tag, length, data. */
	private static void info(ByteArrayOutputStream out, int id, byte[] data) {
		// The single length byte counts the five header bytes plus the data, so data must stay
		// under 251 bytes. TITLE is 65 characters, 130 bytes in UTF-16LE, giving a length of 135:
		// over 127, and negative if read as a signed byte.
		out.write('#');
		out.write(id);
		out.write(0);
		out.write(0);
		out.write(5 + data.length);
		out.write(data, 0, data.length);
	}

	/** A data block: '$', check, length, data. */
	private static void data(ByteArrayOutputStream out, int check, byte[] data) {
		// The header is the marker, a 4-byte check and a 4-byte length, so the length is 9 plus
		// the data size.
		out.write('$');
		putInt(out, check);
		putInt(out, 9 + data.length);
		out.write(data, 0, data.length);
	}

	private static byte[] intBytes(int v) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putInt(out, v);
		return out.toByteArray();
	}

	/**
	 * A text UMD of three chapters in 32 KB content blocks, the second chapter past the first block;
	 * a blank line follows each title and each paragraph.
	 */
	/** Long enough that its info block runs past 127 bytes. */
	private static final String TITLE = "Hill Road, a story of the hills, the rivers and the towns between";

	/**
	 * Chapter offsets count bytes of UTF-16LE text, twice the char count, and each name is a
	 * length byte then its UTF-16LE bytes, 12 for these six-character titles. A paragraph is 20
	 * characters plus two U+2029 separators, 44 bytes. A chapter is a 16-byte title line plus 800
	 * paragraphs, 35216 bytes. So the offsets are 0, 35216 and 70432 and the content is 105648
	 * bytes, putting the second chapter inside the second 32768-byte block.
	 */
	private String umdBook() throws Exception {
		String[] titles = { "第一章 山中", "第二章 河边", "第三章 城里" };
		StringBuilder text = new StringBuilder();
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		for (String title : titles) {
			putInt(offsets, text.length() * 2);
			byte[] name = title.getBytes("UTF-16LE");
			names.write(name.length);
			names.write(name);
			text.append(title).append("\u2029\u2029");
			for (int p = 0; p < 800; p++)
				text.append("　　他走了很久，看见远处的山和近处的水。\u2029\u2029");
		}
		byte[] content = text.toString().getBytes("UTF-16LE");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putInt(out, 0xde9a9b89);
		info(out, 1, new byte[] { 1, 0, 0 });
		info(out, 2, TITLE.getBytes("UTF-16LE"));
		info(out, 10, intBytes(0x24232423)); // a content id of '$' and '#' bytes
		info(out, 11, intBytes(content.length));
		// Each pointer info block carries the check value of the data block written right after
		// it: 0x1001 for the offsets, 0x1002 for the names.
		info(out, 0x83, intBytes(0x1001));
		data(out, 0x1001, offsets.toByteArray());
		info(out, 0x84, intBytes(0x1002));
		data(out, 0x1002, names.toByteArray());
		// Each 32768-byte slice is compressed on its own with a fresh Deflater, making four blocks
		// here, the last 7344 bytes before compression (105648 - 98304). Their check values are
		// 0x2000 plus the slice's start, so all four differ.
		for (int start = 0; start < content.length; start += 32768) {
			Deflater deflater = new Deflater();
			deflater.setInput(content, start, Math.min(32768, content.length - start));
			deflater.finish();
			byte[] buf = new byte[65536];
			int n = deflater.deflate(buf);
			data(out, 0x2000 + start, java.util.Arrays.copyOf(buf, n));
		}
		File file = new File(tmp.getRoot(), "book.umd");
		try (FileOutputStream f = new FileOutputStream(file)) {
			out.writeTo(f);
		}
		return file.getPath();
	}

	/**
	 * The title must come back from the file unchanged. The second chapter's position must open a
	 * page starting with its title, which needs content from the second block.
	 */
	@Test
	public void umdBookShowsItsTextAndChaptersPastTheFirstBlock() throws Exception {
		assertTrue(open(umdBook()));
		assertEquals(TITLE, engine.getBookTitle());
		assertTrue(engine.getPageText(), engine.getPageText().startsWith("第一章 山中"));
		ChapterList chapters = engine.getChapter();
		assertEquals(3, chapters.chapters.size());
		assertEquals("第二章 河边", chapters.chapters.get(1).text);
		engine.setPos((int) chapters.chapters.get(1).position);
		assertTrue(engine.getPageText(), engine.getPageText().startsWith("第二章 河边"));
	}

	/**
	 * Some list items carry text and some do not. With whitespace removed, the page must read
	 * exactly the two str values joined, so the pinyin field must not reach the page text.
	 */
	@Test
	public void lfmBookShowsItsText() throws Exception {
		File file = new File(tmp.getRoot(), "book.lfm");
		String json = "{\"list\":[{\"type\":3},{\"str\":\"春眠不觉晓\",\"pinyin\":\"chun mian bu jue xiao\",\"type\":1},{\"type\":4},"
				+ "{\"type\":3},{\"str\":\"处处闻啼鸟\",\"type\":1},{\"type\":4}]}";
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(json.getBytes("UTF-8"));
		}
		assertTrue(open(file.getPath()));
		assertEquals("春眠不觉晓处处闻啼鸟", engine.getPageText().replaceAll("\\s", ""));
	}
}
