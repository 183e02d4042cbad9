/*
 * Starts the app the way the launcher does, follows the screens it opens until the shelf
 * (MainActivity) appears, then drives the shelf's list, dialogs and menu and checks the intents it
 * starts or the views it updates. Screens opened for a result are built from the intent the shadow
 * captured, and their results are handed back to the shelf with receiveResult. startFromLauncher
 * starts a StandInServer on first use; endProcess stops it and clears UpdateChecker's singleton
 * after each test, and ownStorage clears SysTools' stored storage folder once per class.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavo.book.setting.SettingActivity;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.LockScreenIntents;
import com.belvavo.book.txt.BookActivity;
import com.ixleria.explorer.ExActivity;
import com.ixleria.explorer.FileBrowser;
import com.ixleria.format.FormatEngine2;
import com.ixleria.support.UpdateChecker;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.belvavo.server.StandInServer;
import com.belvavo.tools.SysTools;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shelf's jobs, each from the start the launcher makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

	/**
	 * Started by the first startFromLauncher call of a test and set back to null in endProcess, so
	 * each test gets its own server.
	 */
	private static StandInServer server = null;
	/** Readers a test ended stay referenced: a collected one's finalize would reset the widget on a dead context. */
	private static final List<ReaderApplication> ENDED = new ArrayList<ReaderApplication>();

	/**
	 * SysTools keeps the first storage folder it is given, so these tests share one: the first
	 * test's own, not one that an earlier test class filled with its books.
	 */
	@BeforeClass
	public static void ownStorage() {
		ReflectionHelpers.setStaticField(SysTools.class, "mSdPath", null);
	}

	/**
	 * Starts the manifest's launcher activity and runs its delayed start (one second, the speech
	 * check, its minimum time on screen); the screens it starts on the way run too, up to the
	 * shelf, which is returned. The device's storage is mounted; the program's web addresses
	 * point at the stand-in server.
	 */
	static ActivityController<MainActivity> startFromLauncher() throws Exception {
		if (server == null) {
			server = StandInServer.start(Files.createTempDirectory("server").toFile());
		}
		// Storage is reported mounted before the start screen runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so the test follows whichever activity the
		// manifest marks as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Up to 100 rounds, each advancing 100 ms of looper time; each round takes one started
		// intent. The shelf ends the walk; any other screen is built and set up so its own start
		// runs, and the walk goes on.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(start).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
				ActivityController<MainActivity> shelf = Robolectric.buildActivity(MainActivity.class, next).setup();
				// Idled once more so work posted while the shelf was set up runs before the caller
				// looks at its list.
				ShadowLooper.idleMainLooper();
				return shelf;
			} else if (next != null) {
				Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			}
		}
		// Ten seconds of looper time passed without the shelf opening.
		throw new AssertionError("the start screen did not open the shelf");
	}

	/**
	 * Ends what the start left running: the stand-in server, and the update check that keeps the
	 * first start's settings for the process. The server's address stays set: network.Define reads
	 * it once, so every later server takes the same port.
	 */
	@After
	public void endProcess() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
		}
		// UpdateChecker keeps its singleton in a private static field named "instance"; nulling it
		// means the next test's start checks again with that test's settings.
		Field checker = UpdateChecker.class.getDeclaredField("instance");
		checker.setAccessible(true);
		checker.set(null, null);
	}

	private static ListView list(Activity shelf) {
		return (ListView) shelf.findViewById(android.R.id.list);
	}

	private static String rowText(Activity shelf, int row, int id) {
		// getChildAt counts visible rows, so the list must already have been laid out.
		return ((TextView) list(shelf).getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		// The idle runs what the click posts, such as the next dialog.
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The shelf's menu (its top right button), then the item at that place. */
	private static void menu(Activity shelf, int item) {
		shelf.findViewById(R.id.btn_setting).performClick();
		// The menu is a dialog holding an AdapterView; the tests use position 0 for paste, 1 for
		// search and 3 for the settings.
		AdapterView grid = (AdapterView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		grid.performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	private static Intent startedBook(Activity shelf) {
		// Takes the next started intent and fails unless it opens BookActivity.
		Intent book = shadowOf(shelf).getNextStartedActivity();
		assertNotNull(book);
		assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
		return book;
	}

	@Test
	public void theShelfListsTheDemoBookAndATapOpensItInTheReader() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		assertTrue(shelf.getWindow().hasFeature(Window.FEATURE_NO_TITLE)); // its layout has its own title bar
		// The first row shows the demo book, whose file text starts with "Help".
		assertEquals(shelf.getString(R.string.demo_name_1), rowText(shelf, 0, R.id.name));
		String demo = BookPaths.getDemoPath1(shelf);
		assertTrue(FileUtils.readText(demo).startsWith("Help"));
		// A local book opens without a network.
		shadowOf((ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		list(shelf).getChildAt(0).performClick();
		Intent book = startedBook(shelf);
		assertEquals(demo, book.getStringExtra("path"));
		// Books opened from the shelf are started with save set, so their place goes into the
		// history.
		assertTrue(book.getBooleanExtra("save", false));
	}

	@Test
	public void aBookReadTo40PercentShows40PercentAfterReturning() throws Exception {
		ActivityController<MainActivity> controller = startFromLauncher();
		MainActivity shelf = controller.get();
		list(shelf).getChildAt(0).performClick();
		Intent book = startedBook(shelf);
		// The shelf is paused and stopped, as when the reader covers it.
		controller.pause().stop();
		// the reader stores the place it reached, as SpeechController does
		BookPaths.saveHistory(shelf, book.getStringExtra("path"), "Help", "page text", 120, 40.0);
		// After the reader returns, restarting the shelf refreshes its rows from the history,
		// showing the percentage with two decimals: 40.0 becomes "40.00%".
		shadowOf(shelf).receiveResult(book, Activity.RESULT_CANCELED, null);
		controller.restart().start().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("40.00%", rowText(shelf, 0, R.id.percent));
	}

	@Test
	public void deleteWithTheFileTickedEmptiesTheShelfAndRemovesTheFile() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		String demo = BookPaths.getDemoPath1(shelf);
		list(shelf).getChildAt(0).performLongClick();
		// The long click's dialog leads to a confirmation whose check box also deletes the file;
		// with it ticked both the row and the file go.
		click(ShadowDialog.getLatestDialog(), R.id.btn_positive);
		Dialog confirm = ShadowDialog.getLatestDialog();
		((CheckBox) confirm.findViewById(R.id.check_delete_book)).setChecked(true);
		click(confirm, R.id.btn_positive);

		assertEquals(View.VISIBLE, shelf.findViewById(R.id.list_none).getVisibility());
		assertFalse(new File(demo).exists());
	}

	@Test
	public void pasteOpensTheClipboardTextAsABookThatIsNotKept() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		ClipboardManager clipboard = (ClipboardManager) shelf.getSystemService(Context.CLIPBOARD_SERVICE);
		// The spaces around the clip are trimmed before the text is written to the temporary file.
		clipboard.setPrimaryClip(ClipData.newPlainText("", "  A pasted story.  "));
		menu(shelf, 0);

		Intent book = startedBook(shelf);
		assertEquals(BookPaths.getTmpTxtPath(), book.getStringExtra("path"));
		// save is false, so the pasted book is not added to the shelf's history.
		assertFalse(book.getBooleanExtra("save", true));
		assertEquals("A pasted story.", FileUtils.readText(BookPaths.getTmpTxtPath()));

		// a book that is not kept is left through the interstitial, whose close ends the reading screen
		BookActivity reader = Robolectric.buildActivity(BookActivity.class, book).setup().get();
		// The same formatter reference is polled after the second paste, so the check sees the new
		// text only once the reader has reloaded it.
		FormatEngine2 document = ReaderApplication.getInstance().getFormatter();
		for (int i = 0; i < 200 && document.getPageText() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(document.getPageText().contains("A pasted story."));
		// Back from an unsaved book finishes the reading screen.
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(reader.isFinishing());

		// a second paste shows its own text, not the first one's
		clipboard.setPrimaryClip(ClipData.newPlainText("", "Another story."));
		menu(shelf, 0);
		Robolectric.buildActivity(BookActivity.class, startedBook(shelf)).setup();
		for (int i = 0; i < 200 && !document.getPageText().contains("Another story."); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(document.getPageText().contains("Another story."));
	}

	@Test
	public void pasteWithAnEmptyClipboardShowsTheMessageAndOpensNothing() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		// With an empty clipboard the paste item only shows a toast and starts no activity.
		menu(shelf, 0);
		assertEquals(shelf.getString(R.string.main_clipboard_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shelf).getNextStartedActivity());
	}

	@Test
	public void searchFindsATxtOnStorageAndTheShelfOpensIt() throws Exception {
		// Written under the storage root before the start, so the search can find it on storage.
		File story = new File(NetworkUtils.getStorageRoot(), "novels/story.txt");
		story.getParentFile().mkdirs();
		FileUtils.writeText(story.getPath(), "Once upon a time.");
		MainActivity shelf = startFromLauncher().get();
		menu(shelf, 1);

		Intent searchIntent = shadowOf(shelf).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
		int found = -1;
		// The search fills results off the main thread; each round sleeps 20 ms, idles, and checks
		// every result's path, for at most 200 rounds.
		for (int i = 0; i < 200 && found == -1; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			for (int j = 0; j < search.results.size(); j++) {
				if (story.getPath().equals(((FileBrowser.FileEntry) search.results.get(j)).getPath())) {
					found = j;
				}
			}
		}
		assertTrue("the search found no story.txt", found != -1);
		AdapterView results = (AdapterView) search.findViewById(R.id.search_list);
		results.performItemClick(null, found, found);
		// Picking a result sets the search screen's result and finishes it; the shelf then opens
		// that path in the reader.
		assertTrue(search.isFinishing());

		shadowOf(shelf).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals(story.getPath(), startedBook(shelf).getStringExtra("path"));
	}

	@Test
	public void clearDataInTheSettingsEmptiesTheShelf() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		menu(shelf, 3);

		Intent settingsIntent = shadowOf(shelf).getNextStartedActivityForResult().intent;
		assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
		// Clearing data asks for confirmation; after it, the return button finishes settings with
		// the result handed to the shelf.
		settings.findViewById(R.id.layout_clear).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.btn_positive);
		settings.findViewById(R.id.btn_return).performClick();

		shadowOf(shelf).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertEquals(View.VISIBLE, shelf.findViewById(R.id.list_none).getVisibility());
		// With no books left the shelf hides its list and shows the empty view.
		assertEquals(View.GONE, list(shelf).getVisibility());
	}
	@Test
	public void aFilePickedInTheExplorerOpensInTheReader() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		File story = new File(NetworkUtils.getStorageRoot(), "story.lfm");
		FileUtils.writeText(story.getPath(), "Once upon a time.");
		shelf.findViewById(R.id.btn_open).performClick();

		Intent explorer = shadowOf(shelf).getNextStartedActivityForResult().intent;
		assertEquals(ExActivity.class.getName(), explorer.getComponent().getClassName());
		// The explorer's "explorer_ext" extra lists the kinds the format engine reads, starting
		// with txt, umd, lfm, pdf and jpg.
		assertTrue(explorer.getStringExtra("explorer_ext").startsWith("txt,umd,lfm,pdf,jpg,")); // the engine's kinds
		// The explorer returns the picked file as a file Uri in the result data, and the shelf
		// opens its path.
		shadowOf(shelf).receiveResult(explorer, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(story)));
		assertEquals(story.getPath(), startedBook(shelf).getStringExtra("path"));
	}

	@Test
	public void theSettingsOpenTheQuestionsPageAndItsButtonClosesIt() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		menu(shelf, 3);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(shelf).getNextStartedActivityForResult().intent).setup().get();
		// The questions row starts FAQActivity, which loads question.htm from the assets into its
		// WebView.
		settings.findViewById(R.id.layout_question).performClick();

		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/question.htm",
				shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
		faq.findViewById(R.id.btn_return).performClick();
		assertTrue(faq.isFinishing());
	}
	@Test
	public void anOpenFromTheLockScreenWithNoBookPathOnlyShowsTheShelf() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		// as after a book that failed to open: the reader has a title but no path
		Intent open = LockScreenIntents.createIntent(shelf, true);
		// The shelf built from the lock screen's intent starts no reader, since that intent
		// carries no book path.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void backLeavesTheShelfAndShutsTheReaderDown() throws Exception {
		MainActivity shelf = startFromLauncher().get();
		assertNotNull(ReaderApplication.getInstance());
		// Kept in ENDED before back ends the reader, so that instance stays reachable.
		ENDED.add(ReaderApplication.getInstance());
		// Back finishes the shelf and ends the reader: ReaderApplication's instance is null
		// afterwards.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shelf.isFinishing());
		assertNull(ReaderApplication.getInstance());
	}
}
