/*
 * Opens books in ReadActivity under Robolectric and drives the screen: page turns by a drag,
 * bookmarks, the chapter index of a UMD book, the menu's ad wall item and the speech engine's
 * shutdown on back, plus SearchTxt.find's byte offsets after a byte order mark. open starts the
 * screen with a "bookpath" extra and polls until the page counter has text, since the book loads
 * on another thread. menuItem opens the menu with a MENU key and finds a button by its label among
 * the rows of table_layout. After each test, forgetStorage clears SysTools' stored storage folder.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import com.belvavo.tools.SysTools;
import com.belvavo.umd.UMDEngine;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

	@After
	public void forgetStorage() {
		// SysTools keeps the first storage folder it is given; each Robolectric test has its own
		ReflectionHelpers.setStaticField(SysTools.class, "mSdPath", null);
	}

	/**
	 * Numbered paragraphs from 1, each on its own line, e.g. text(1) is "Paragraph 1. The reader
	 * turns this page when the finger drags it away.\n" (71 characters).
	 */
	private static String text(int paragraphs) {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= paragraphs; i++) {
			b.append("Paragraph ").append(i).append(". The reader turns this page when the finger drags it away.\n");
		}
		return b.toString();
	}

	private static ReadActivity open(String path) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
		intent.putExtra("bookpath", path);
		ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
		TextView count = (TextView) read.findViewById(R.id.page_count);
		// At most 200 rounds of 25 ms real sleep plus a looper idle; page_count is empty until the
		// book has loaded.
		for (int i = 0; i < 200 && count.getText().length() == 0; i++) { // the book loads on a thread
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		return read;
	}

	private static void touch(Activity activity, int action, float x, float y) {
		// Down time and event time are both 0 and the meta state is 0; the event comes from the
		// pool, so it is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private static Button menuItem(ReadActivity read, String label) {
		// The MENU key shows the menu panel; each row of table_layout holds only Buttons, and
		// every one is cast as such. An AssertionError names the label when no button's text
		// matches.
		read.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ViewGroup table = (ViewGroup) read.findViewById(R.id.table_layout);
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				Button b = (Button) row.getChildAt(c);
				if (label.equals(b.getText().toString())) {
					return b;
				}
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	@Test
	public void txtBookOpensTurnsAPageAndItsBookmarkIsListed() throws Exception {
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "story.txt");
		FileOutputStream out = new FileOutputStream(book);
		// The "é" makes the text non-ASCII, so the UTF-8 book has to be read as UTF-8 for the
		// first page to start with "The café."
		String story = "The caf\u00e9. " + text(60); // UTF-8 without a byte order mark
		out.write(story.getBytes("UTF-8"));
		out.close();
		ReadActivity read = open(book.getPath());
		TxtBookView page = (TxtBookView) read.findViewById(R.id.txt_content);
		assertTrue(page.getText().startsWith("The caf\u00e9. Paragraph 1."));
		// the first start shows the help over the page: its close button puts it away
		read.findViewById(R.id.help_layout).findViewById(R.id.help_close_txt).performClick();

		View screen = read.getWindow().getDecorView();
		// The drag runs across the middle of the screen from 90% to 10% of its width, a
		// right-to-left swipe that turns to the next page.
		int w = screen.getWidth(), h = screen.getHeight();
		String first = page.getText();
		touch(read, MotionEvent.ACTION_DOWN, w * 0.9f, h / 2);
		touch(read, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2);
		touch(read, MotionEvent.ACTION_UP, w * 0.1f, h / 2);
		assertTrue(page.getPos() > 0);
		// The first page's text followed by the second's is a prefix of the story, so the turn
		// neither skipped nor repeated any text.
		assertTrue(story.startsWith(first + page.getText())); // the next page goes on where the first ended
		assertNotEquals("0.0%", ((TextView) read.findViewById(R.id.page_count)).getText().toString());

		menuItem(read, read.getString(R.string.read_add_bookmark)).performClick();
		Intent list = new Intent(read, BookmarksActivity.class);
		list.putExtra("path", book.getPath());
		BookmarksActivity marks = Robolectric.buildActivity(BookmarksActivity.class, list).setup().get();
		ListView rows = marks.getListView();
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		String desc = ((TextView) row.findViewById(R.id.desc)).getText().toString();
		// The bookmark's description is taken from its page: its first 10 characters appear in the
		// current page text.
		assertTrue(page.getText().contains(desc.substring(0, 10))); // the bookmark is described by its page

		Shadows.shadowOf(rows).performItemClick(0);
		// Clicking the bookmark sets a result whose "pos" is the page position; -1 is only the
		// default when the extra is missing.
		assertEquals(page.getPos(), Shadows.shadowOf(marks).getResultIntent().getIntExtra("pos", -1));
	}

	@Test
	public void backingOutShutsTheSystemSpeechEngineDown() throws Exception {
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "aloud.txt");
		FileOutputStream out = new FileOutputStream(book);
		out.write(text(3).getBytes("UTF-8"));
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
		intent.putExtra("bookpath", book.getPath());
		// Cleared so the screen built here creates its own engine, which then becomes the last
		// shadow TTS instance.
		ReflectionHelpers.setStaticField(Player.class, "mSpeaker", null); // an earlier test's screen may still hold one
		ActivityController<ReadActivity> screen = Robolectric.buildActivity(ReadActivity.class, intent).setup();
		// Taken right after setup, so it is the engine this screen created.
		ShadowTextToSpeech tts = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The back key, then pause and stop as the system would run them; after that the engine
		// has been shut down.
		screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.pause().stop();
		assertTrue(tts.isShutdown());
	}

	@Test
	public void theAdRowHoldsTheBannerAndTheMenuShowsTheWallsPoints() throws Exception {
		new Params(RuntimeEnvironment.getApplication()).setWall(true); // as the online parameters turn it on
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "short.txt");
		FileOutputStream out = new FileOutputStream(book);
		out.write(text(3).getBytes("UTF-8"));
		out.close();
		ReadActivity read = open(book.getPath());
		// With the wall turned on, the ad row holds exactly one view, the banner.
		assertEquals(1, ((ViewGroup) read.findViewById(R.id.ads_layout)).getChildCount());

		menuItem(read, read.getString(R.string.ads_wall)).performClick();
		TextView info = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_info);
		assertTrue(info.getText().toString().endsWith(" 0")); // the balance the wall refreshed on resume
		// The regex matches any period followed directly by a non-space character, so the dialog
		// text must have a space or nothing after each period.
		assertFalse(info.getText().toString().matches(".*\\.\\S.*")); // a space after each sentence
	}

	@Test
	public void umdBookOpensThroughUmdEngineAndGoesToAChapter() throws Exception {
		// a UMD book made with the project's own encoder: two chapters of text
		String one = "Chapter one. " + text(3);
		String two = "Chapter two. " + text(2);
		File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "umdsrc/");
		src.mkdirs();
		UMDEngine made = new UMDEngine(src.getPath() + "/");
		FileOutputStream content = new FileOutputStream(new File(src, "unzip.txt"));
		content.write(new byte[] {(byte) 0xFF, (byte) 0xFE});
		// The content begins with the UTF-16LE byte order mark; Java's UTF-16LE encoder writes no
		// mark of its own.
		content.write((one + two).getBytes("UTF-16LE"));
		content.close();
		made.mType = UMDEngine.UMD_TYPE_TXT;
		made.mTitle = "Two chapters";
		// a fixed id: UmdDecoder skips the id block byte by byte, and a random id may hold a '#' or '$'
		made.mContentId = 123456789;
		made.mChapterNumber = 2;
		// Offsets count bytes of the UTF-16LE text at 2 bytes per character: "Chapter one. " is 13
		// characters and text(3) is 213, so chapter two starts at 226 × 2 = 452.
		made.mOffsets = new int[] {0, one.length() * 2};
		made.mChapterTitles = Arrays.asList("One", "Two");
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "two.umd");
		// The engine was given the folder holding unzip.txt, and encodeUMD writes the book to the
		// path given.
		made.encodeUMD(book.getPath());
		new File(Tools.getTmpDataPath()).mkdirs(); // the app's data folder

		ReadActivity read = open(book.getPath());
		TxtBookView page = (TxtBookView) read.findViewById(R.id.txt_content);
		assertTrue(page.getText().startsWith("Chapter one."));

		menuItem(read, read.getString(R.string.read_chapter_bookmarks)).performClick();
		// The chapter menu starts ReadIndexActivity for a result, with the chapter titles in its
		// "chapter" extra.
		Intent index = Shadows.shadowOf(read).getNextStartedActivityForResult().intent;
		assertEquals(ReadIndexActivity.class.getName(), index.getComponent().getClassName());
		assertEquals(Arrays.asList("One", "Two"), Arrays.asList(index.getStringArrayExtra("chapter")));
		Intent chosen = new Intent().putExtra("pos", -1).putExtra("idx", 1);
		// Returning index 1, the second chapter, moves the page to the start of "Chapter two."
		Shadows.shadowOf(read).receiveResult(index, Activity.RESULT_OK, chosen);
		assertTrue(page.getText().startsWith("Chapter two."));
	}

	@Test
	public void findCountsTheMatchFromTheTextAfterTheByteOrderMark() throws Exception {
		// "cd" starts 4 bytes into the UTF-8 text "ab\nxcd", 8 bytes into the UTF-16 one
		String[] charsets = { "UTF-8", "UTF-16LE", "UTF-16BE" };
		int[] expected = { 4, 8, 8 };
		for (int i = 0; i < charsets.length; i++) {
			File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), charsets[i] + ".txt");
			try (FileOutputStream out = new FileOutputStream(book)) {
				out.write("\uFEFFab\nxcd\nend\n".getBytes(charsets[i]));
			}
			assertEquals(charsets[i], expected[i], SearchTxt.find(book.getPath(), "cd", 0));
		}
	}
}
