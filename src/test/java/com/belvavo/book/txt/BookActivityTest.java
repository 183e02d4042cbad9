/*
 * Drives the book reader screen end to end under Robolectric. Each test writes a book into
 * external storage and launches BookActivity with its path. It then works the screen through
 * touches, key events, popup menus and child screens such as IndexActivity and NoteInputActivity,
 * checking the document's page text, position and percent. Several tests end the app and open the
 * same path again to check what the reader kept between runs. Opening and redrawing go on after
 * the triggering call returns, so every step that changes the page is followed by settle().
 */
package com.belvavo.book.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.txt.note.NoteInputActivity;
import com.belvavo.umd.UMDEngine;
import com.ixleria.format.view.LImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The reading screen, started as the shelf starts it, on a TXT book written here. */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

	/**
	 * Each test starts its own app (one left by an earlier test holds that test's context). Ended
	 * apps stay referenced: a dropped one's finalize calls destroy, which clears the next one.
	 */
	private static final List<ReaderApplication> ENDED = new ArrayList<ReaderApplication>();

	/**
	 * Runs before and after every test. A test may also call it midway to end the app between two
	 * opens, as the restart tests do. A null instance means there is nothing to end.
	 */
	@Before
	@After
	public void endApp() {
		ReaderApplication app = ReaderApplication.getInstance();
		if (app != null) {
			ENDED.add(app);
			app.destroy();
		}
	}

	/**
	 * Writes hill.txt, a chapter title line followed by 60 equal paragraphs, each ended by a blank
	 * line, and returns its path. Only paragraph index 40 carries " Zebra", so the word sits deep
	 * in the book where the first page is expected not to show it. The base name hill is what the
	 * note export file name and the copied text are expected to show.
	 */
	private String book() throws Exception {
		StringBuilder sb = new StringBuilder("Chapter 1 The hill\n");
		for (int p = 0; p < 60; p++)
			sb.append("He walked a long way and saw the hills and the water, thinking of the road ahead.")
					.append(p == 40 ? " Zebra" : "").append("\n\n");
		// The path is fixed, so every call overwrites the same file.
		File file = new File(Environment.getExternalStorageDirectory(), "hill.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Written as UTF-8 with no byte order mark; the content is plain ASCII.
			out.write(sb.toString().getBytes("UTF-8"));
		}
		return file.getPath();
	}

	/**
	 * Runs only the main looper tasks already due, without moving its clock, so delayed posts stay
	 * queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the open thread and the engine's posted refreshes. */
	private static void settle() throws Exception {
		// Fifty rounds of a 10 ms real sleep and 100 ms of looper time give about half a second of
		// wall time to the background thread. They also give five seconds of clock to delayed
		// posts that a plain idle() would leave queued.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Controller of the most recent open(), kept so a test can drive that activity's lifecycle
	 * further, as the PDF test does with pause, stop and destroy.
	 */
	private ActivityController<BookActivity> last;

	/**
	 * setup() takes the activity through create, start, resume and visible. It then polls up to
	 * 500 times at 10 ms, about five seconds, until the document has page text or the activity is
	 * finishing. The finishing check lets a failed open return at once instead of waiting out the
	 * loop; settle() then lets the first page draw.
	 */
	private BookActivity open(String path) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("save", true);
		last = Robolectric.buildActivity(BookActivity.class, intent).setup();
		BookActivity activity = last.get();
		for (int i = 0; i < 500 && activity.document.getPageText() == null && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		settle();
		return activity;
	}

	/**
	 * Sends ACTION_DOWN and ACTION_UP at the same point, 50 ms apart, straight to the view with no
	 * looper turn in between, so no long-press wait passes. The note test builds its long press by
	 * hand instead.
	 */
	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Depth-first search of the view tree for the first TextView whose text equals text exactly;
	 * Buttons are included since they extend TextView. Returns null when nothing matches.
	 */
	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, so a field declared in a
	 * superclass throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Opens the popup menu with the menu key, its group, then clicks the item labelled label. */
	private static void menu(BookActivity activity, int group, int label) throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// The popup is taken as the newest dialog, so nothing else may open a dialog between the
		// key press and this line.
		Dialog popup = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = (AdapterView<?>) popup.findViewById(com.ixleria.explorer.ResourceIds.Id.grid);
		// the window is sized for one label a line
		assertEquals(grid.getCount(), grid.getChildCount());
		// The assertion message is the label itself, so a failure names the item that wrapped onto
		// a second line.
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView text = (TextView) grid.getChildAt(i).findViewById(com.ixleria.explorer.ResourceIds.Id.txt_title);
			assertEquals(text.getText().toString(), 1, text.getLineCount());
		}
		// Clicks every grid item whose text is the group's string, without stopping at the first.
		// With unique labels that is one click, and it opens the group's submenu as the newest
		// dialog.
		for (int i = 0; i < grid.getCount(); i++)
			if (activity.getString(group).equals(((com.ixleria.tools.ui.DialogBuilder.IconItem) grid.getItemAtPosition(i)).text))
				grid.performItemClick(null, i, i);
		idle();
		// If no view in the submenu has exactly this label, find returns null and performClick
		// throws.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(label)).performClick();
		idle();
	}

	/**
	 * The first page starts with the book's first line and a bitmap is drawn. A tap 5 px inside
	 * the right edge at mid height is the forward gesture, which moves the position past zero and
	 * changes the page text.
	 */
	@Test
	public void showsFirstPageAndRightEdgeTapTurnsIt() throws Exception {
		BookActivity activity = open(book());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		String first = activity.document.getPageText();
		assertTrue(first, first.startsWith("Chapter 1 The hill"));
		BookView view = activity.reader.getBookView();
		assertNotNull(view.controller.getCurrentBitmap());

		tap(view, view.getWidth() - 5, view.getHeight() / 2);
		settle();
		assertNotEquals(first, activity.document.getPageText());
		assertTrue(activity.document.getPos() > 0);
	}

	/**
	 * Round trip of a bookmark: mark page two, step back a page, then pick the bookmark in
	 * IndexActivity. The two activities are built separately, so the index's result reaches the
	 * reader only through receiveResult.
	 */
	@Test
	public void bookmarkShowsInIndexAndOpensItsPage() throws Exception {
		BookActivity activity = open(book());
		BookView view = activity.reader.getBookView();
		tap(view, view.getWidth() - 5, view.getHeight() / 2);
		settle();
		int marked = activity.document.getPos();
		menu(activity, R.string.menu_book, R.string.read_add_bookmark);
		// A tap 5 px inside the left edge goes back a page, so the later return to the marked
		// position is a real move.
		tap(view, 5, view.getHeight() / 2);
		settle();
		assertNotEquals(marked, activity.document.getPos());

		menu(activity, R.string.menu_book, R.string.read_chapter_bookmarks);
		// The intent the chapter and bookmarks item started gives the index the same extras the
		// reader sent.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, started).setup().get();
		index.findViewById(R.id.radio_bookmarks).performClick();
		AdapterView<?> list = (AdapterView<?>) index.findViewById(R.id.bookmarks_list);
		// Exactly one bookmark: the one added above.
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(index.isFinishing());

		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(index).getResultIntent());
		settle();
		assertEquals(marked, activity.document.getPos());
	}

	/**
	 * The search text is lower case while the book holds "Zebra", so the test expects matching to
	 * ignore case. The dialog's positive button starts the search, and settle() lets the jump
	 * finish.
	 */
	@Test
	public void findMovesToThePageHoldingTheWord() throws Exception {
		BookActivity activity = open(book());
		assertFalse(activity.document.getPageText().contains("Zebra"));
		menu(activity, R.string.menu_book, R.string.read_find);
		Dialog find = ShadowDialog.getLatestDialog();
		((EditText) find.findViewById(R.id.seek_edit)).setText("zebra");
		find.findViewById(com.ixleria.explorer.ResourceIds.Id.btn_positive).performClick();
		settle();
		assertTrue(activity.document.getPageText().contains("Zebra"));
	}

	/**
	 * The long press is built by hand: ACTION_DOWN, then the looper clock moved 100 ms past the
	 * long-press timeout so the pending long-press callback runs, then ACTION_UP. This selects
	 * text near the top left of the first page, and the selection must be non-null before its menu
	 * is used.
	 */
	@Test
	public void noteFromSelectionShowsInNoteTabAndExports() throws Exception {
		String path = book();
		BookActivity activity = open(path);
		BookView view = activity.reader.getBookView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, 40, 0));
		settle();
		String selected = activity.document.getSelectedString();
		assertNotNull(selected);

		// the fifth item of the selection menu is the note
		RectF[] items = (RectF[]) field(view.selectMenu, "itemRects");
		// Taps the centre of the item's rectangle as stored in the menu's private itemRects.
		tap(view, items[4].centerX(), items[4].centerY());
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.edit_note)).setText("worth keeping");
		note.findViewById(com.ixleria.explorer.ResourceIds.Id.btn_positive).performClick();

		// The index is built directly with only the path extra, so the note must be stored where a
		// fresh index finds it.
		Intent intent = new Intent(activity, IndexActivity.class).putExtra("path", path);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
		index.findViewById(R.id.radio_note).performClick();
		assertEquals(1, ((AdapterView<?>) index.findViewById(R.id.note_list)).getCount());
		index.findViewById(R.id.export_btn).performClick();
		// The export name is the book's base name, an underscore and the note_review string. The
		// selection is trimmed before the check, so leading or trailing whitespace need not appear
		// in the export.
		File exported = new File(BookPaths.getNoteDir(), "hill_" + index.getString(R.string.note_review) + ".txt");
		String text = new String(Files.readAllBytes(exported.toPath()), "UTF-8");
		assertTrue(text, text.contains("worth keeping") && text.contains(selected.trim()));
	}

	/**
	 * NoteInputActivity is opened on its own with the book path. Copying must put on the clipboard
	 * a space, the base name in double quotes, a space and the note_input string; for hill.txt
	 * that starts with ' "hill" '.
	 */
	@Test
	public void copiedThoughtsNameTheBookInQuotes() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteInputActivity.class).putExtra("path", book());
		NoteInputActivity input = Robolectric.buildActivity(NoteInputActivity.class, intent).setup().get();
		input.findViewById(R.id.copy_btn).performClick();
		ClipboardManager clipboard = (ClipboardManager) input.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(" \"hill\" " + input.getString(R.string.note_input), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Records how much text the first page holds, then drives the font seek bar's listener
	 * directly: first a user change to 100, then the end of a drag. The test expects 100 to be
	 * larger than the default size, so the repaginated page holds fewer characters.
	 */
	@Test
	public void fontSizeDialogRepaginates() throws Exception {
		BookActivity activity = open(book());
		int before = activity.document.getPageText().length();
		menu(activity, R.string.menu_show, R.string.lformat_font);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the size stands apart from its label
		String label = ((TextView) dialog.findViewById(com.ixleria.format.ResourceIds.IdRes.font_size)).getText().toString();
		// For example, a label ending in "size 18" matches: a non-digit, one space, then only
		// digits to the end. A number with no space before it, or text after it, fails.
		assertTrue(label, label.matches(".*\\D \\d+"));
		SeekBar seek = (SeekBar) dialog.findViewById(com.ixleria.format.ResourceIds.IdRes.font_progress);
		SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
		l.onProgressChanged(seek, 100, true);
		l.onStopTrackingTouch(seek);
		settle();
		assertTrue(activity.document.getPageText().length() < before);
	}

	/**
	 * The test relies on list position 1 of the picker being the font copied in as mono.ttf.
	 * Picking it must change the page text. After endApp(), a new open of the same path must lay
	 * out the first page exactly as with the chosen face, so the choice outlives the app instance.
	 */
	@Test
	public void theFontFaceChosenInTheMenuIsUsedAfterARestart() throws Exception {
		String path = book();
		// Files.copy without a replace option throws if mono.ttf already exists in the fonts
		// folder.
		Files.copy(getClass().getResourceAsStream("/fonts/CutiveMono.ttf"), new File(BookPaths.getFontsDir(), "mono.ttf").toPath());
		BookActivity activity = open(path);
		String plain = activity.document.getPageText();
		activity.reader.settingManager.showFontPicker(); // the Display menu's font face item
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(com.ixleria.explorer.ResourceIds.Id.list)).performItemClick(null, 1, 1);
		settle();
		String chosen = activity.document.getPageText();
		assertNotEquals(plain, chosen);
		// Ends the app without finishing the activity; the next open rebuilds both, and its page
		// is compared with the changed text, not the plain one.
		endApp();

		assertEquals(chosen, open(path).document.getPageText());
	}

	/**
	 * Two forward taps move the position past the start. BACK finishes the reader, endApp() drops
	 * the app, and a new open must land on the same document position.
	 */
	@Test
	public void reopeningReturnsToTheSavedPosition() throws Exception {
		String path = book();
		BookActivity activity = open(path);
		BookView view = activity.reader.getBookView();
		tap(view, view.getWidth() - 5, view.getHeight() / 2);
		settle();
		tap(view, view.getWidth() - 5, view.getHeight() / 2);
		settle();
		int pos = activity.document.getPos();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		endApp();

		assertEquals(pos, open(path).document.getPos());
	}

	/**
	 * The path names a file never written. open() stops polling once the activity is finishing,
	 * and each run must show the read_failed toast and finish.
	 */
	@Test
	public void missingFileShowsTheFailure() throws Exception {
		String gone = new File(Environment.getExternalStorageDirectory(), "gone.txt").getPath();
		for (int i = 0; i < 2; i++) { // and again when it is opened again after failing
			BookActivity activity = open(gone);
			assertEquals(activity.getString(R.string.read_failed), ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
	}

	/**
	 * Opens a hand-written one-page PDF whose page takes its 300 by 400 MediaBox from the Pages
	 * node, and checks that one page is reported. After BACK, the PDF activity is driven through
	 * pause, stop and destroy. A TXT book opened next must show its own first line.
	 */
	@Test
	public void aBookOpenedAfterAPdfShowsThatBook() throws Exception {
		new File(BookPaths.getDataPath(), "poppler-data").mkdirs(); // the PDF engine's data is installed
		File pdf = new File(Environment.getExternalStorageDirectory(), "one.pdf");
		// ISO-8859-1 writes each character of the PDF syntax as one byte.
		Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 300 400] >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n").getBytes("ISO-8859-1"));
		BookActivity activity = open(pdf.getPath());
		assertEquals(1, activity.document.getPages());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		last.pause().stop().destroy();

		assertTrue(open(book()).document.getPageText().startsWith("Chapter 1 The hill"));
	}

	/**
	 * Three PNG images are packed into an image UMD titled "Pictures". The first run turns to the
	 * second picture and leaves by BACK. The second run starts from the saved place and taps the
	 * centre, which must start LImageActivity. The shown file is matched to picture 2 by byte
	 * length, so the check holds whatever path the viewer is handed.
	 */
	@Test
	public void pictureUmdOpensWithItsTitleAndATapShowsThePicture() throws Exception {
		List<String> pictures = new ArrayList<String>();
		for (int i = 1; i <= 3; i++) {
			File picture = new File(Environment.getExternalStorageDirectory(), "picture" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				// Widths of 1100, 1200 and 1300 px make every image different; PNG is lossless, so
				// the quality of 100 has no effect.
				Bitmap.createBitmap(1000 + 100 * i, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			pictures.add(picture.getPath());
		}
		UMDEngine umd = new UMDEngine(Environment.getExternalStorageDirectory() + "/umd/"); // image mode
		umd.mTitle = "Pictures";
		umd.mImagePathes = pictures;
		File book = new File(Environment.getExternalStorageDirectory(), "pictures.umd");
		umd.encodeUMD(book.getPath());

		BookActivity activity = open(book.getPath());
		assertEquals("Pictures", activity.document.getBookTitle());
		BookView view = activity.reader.getBookView();
		tap(view, view.getWidth() - 5, view.getHeight() / 2);
		settle();
		assertTrue(activity.document.getPercent() > 0); // on picture 2
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		endApp();

		activity = open(book.getPath());
		view = activity.reader.getBookView();
		// A centre tap, unlike the edge taps, opens the current picture instead of turning the
		// page.
		tap(view, view.getWidth() / 2, view.getHeight() / 2);
		settle();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(LImageActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(new File(pictures.get(1)).length(), new File(shown.getStringExtra("path")).length());
	}
}
