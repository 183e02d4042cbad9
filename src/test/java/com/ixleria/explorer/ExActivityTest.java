/*
 * Exercises ExActivity as the shelf starts it, on a temporary library folder with a non-ASCII
 * name. The folder holds two TXT files, a subfolder and a ZIP with Chinese entry names. Listing,
 * opening, new folder, rename, delete, copy and paste, search and unzip are driven through the
 * menus, dialogs and bottom bar a user touches. Results are checked against both the disk and the
 * list's entries. Directory reads, searches and file operations run on worker threads, so every
 * step that starts one is followed by settle().
 */
package com.ixleria.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixleria.tools.ui.DialogBuilder;

@RunWith(RobolectricTestRunner.class)
public class ExActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;
	private ExActivity ex;

	@Before
	public void setUp() throws Exception {
		dir = tmp.newFolder("测试书库");
		write(new File(dir, "a.txt"), "aaa");
		write(new File(dir, "b.txt"), "bbb");
		new File(dir, "sub").mkdir();
		// The archive holds an explicit "sub/" directory entry, a file with text, then two empty
		// files. putNextEntry closes the previous entry itself, so only the last needs closeEntry.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "资料.zip")))) {
			out.putNextEntry(new ZipEntry("sub/"));
			out.putNextEntry(new ZipEntry("sub/inner.txt"));
			out.write("zipped".getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry("sub/第二章.txt"));
			out.putNextEntry(new ZipEntry("说明.txt"));
			out.closeEntry();
		}

		// The shelf's open button: request 0 with these three extras.
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(shelf, ExActivity.class);
		intent.putExtra("explorer_ext", "txt,epub");
		intent.putExtra("home", dir.getPath());
		intent.putExtra("data_dir", tmp.newFolder("data").getPath() + "/");
		// Starting through a real activity and capturing the intent checks that the request code
		// is 0. It also gives ExActivity exactly the intent the shelf sends.
		shelf.startActivityForResult(intent, 0);
		ShadowActivity.IntentForResult started = shadowOf(shelf).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		ex = Robolectric.buildActivity(ExActivity.class, started.intent).setup().get();
		// The first directory read runs on a worker, so settle() must finish before any test reads
		// ex.items.
		settle();
	}

	private static void write(File f, String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	/** Lets the worker threads end and their messages reach the screen. */
	private void settle() throws Exception {
		// Four rounds, because a message handled on the main looper can start another worker. Each
		// join waits at most 5 seconds and skips a thread not yet made. The cast means settle()
		// works only while the navigator is a LocalDiskBrowser.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			join(ex.navigator.worker);
			join(((LocalDiskBrowser) ex.navigator).searcher.searchThread);
			join(ex.fileOps.worker);
		}
		// Delivers what the last joined threads posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void join(Thread t) throws InterruptedException {
		if (t != null) {
			t.join(5000);
		}
	}

	/**
	 * Names of the list's entries in display order; position() gives -1 for a name not listed.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Object o : ex.items) {
			names.add(((FileBrowser.FileEntry) o).name);
		}
		return names;
	}

	private int position(String name) {
		return names().indexOf(name);
	}

	/**
	 * Clicks the grid cell at the same index the label has in the given item list, so that list
	 * and the newest dialog's grid must share one order. A missing label fails with
	 * AssertionError.
	 */
	private void pick(List<DialogBuilder.IconItem> items, int label) {
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.grid);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).text.equals(ex.getString(label))) {
				grid.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no menu item " + ex.getString(label));
	}

	private void mainMenu(int label) {
		ex.findViewById(ResourceIds.Id.ex_menu).performClick();
		pick(ex.menuItems, label);
	}

	/** Long press on a row, then an item of its menu. */
	private void itemMenu(String name, int label) throws Exception {
		int pos = position(name);
		// The long-click listener is called directly with a null view and id 0, so the position
		// alone identifies the row.
		ex.fileList.getOnItemLongClickListener().onItemLongClick(ex.fileList, null, pos, 0);
		pick(ex.contextMenuItems, label);
	}

	/**
	 * Returns the first bottom-bar child whose text is the label. Every child is cast to Button,
	 * so a child of another type throws ClassCastException.
	 */
	private Button bottomButton(int label) {
		ViewGroup bar = (ViewGroup) ex.findViewById(ResourceIds.Id.layout_bottom);
		for (int i = 0; i < bar.getChildCount(); i++) {
			Button b = (Button) bar.getChildAt(i);
			if (b.getText().toString().equals(ex.getString(label))) {
				return b;
			}
		}
		throw new AssertionError("no button " + ex.getString(label));
	}

	/**
	 * Confirms the newest dialog and waits for any work it started.
	 */
	private void ok() throws Exception {
		Dialog dlg = ShadowDialog.getLatestDialog();
		((Button) dlg.findViewById(ResourceIds.Id.btn_positive)).performClick();
		settle();
	}

	/**
	 * Five entries: first the back row, with kind 0, then sub, a.txt, b.txt and 资料.zip. The ZIP is
	 * listed although the filter names only txt and epub.
	 */
	@Test
	public void listsTheFolder() {
		assertEquals(dir.getPath(), ex.navigator.currentDir);
		assertEquals(0, ((FileBrowser.FileEntry) ex.items.get(0)).kind);
		assertTrue(names().containsAll(Arrays.asList("sub", "a.txt", "b.txt", "资料.zip")));
		assertEquals(5, ex.items.size());
	}

	@Test
	public void openingATxtReturnsIt() {
		// Choosing a TXT file ends the explorer with RESULT_OK, the file's URI as data and read
		// set to true.
		ex.fileList.performItemClick(null, position("a.txt"), 0);
		assertTrue(ex.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ex).getResultCode());
		Intent result = shadowOf(ex).getResultIntent();
		assertEquals(Uri.fromFile(new File(dir, "a.txt")), result.getData());
		assertTrue(result.getBooleanExtra("read", false));
	}

	@Test
	public void newFolderIsMade() throws Exception {
		mainMenu(ResourceIds.String.lex_add);
		ex.addEdit.setText("made");
		ok();
		assertTrue(new File(dir, "made").isDirectory());
		assertTrue(names().contains("made"));
	}

	@Test
	public void renameRenames() throws Exception {
		itemMenu("a.txt", ResourceIds.String.lex_rename);
		ex.renameEdit.setText("c.txt");
		ok();
		assertTrue(new File(dir, "c.txt").exists());
		assertFalse(new File(dir, "a.txt").exists());
		assertTrue(names().contains("c.txt"));
	}

	/**
	 * An empty name must leave a.txt in place and show the lex_rename_failed toast.
	 */
	@Test
	public void renameToEmptyNameIsRefused() throws Exception {
		itemMenu("a.txt", ResourceIds.String.lex_rename);
		ex.renameEdit.setText("");
		ok();
		assertTrue(new File(dir, "a.txt").exists());
		assertEquals(ex.getString(ResourceIds.String.lex_rename_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteDeletes() throws Exception {
		// the row's more button opens the same item menu as a long press
		ex.fileList.getChildAt(position("b.txt")).findViewById(ResourceIds.Id.img_more).performClick();
		// No dialog is confirmed after picking delete; settle() alone lets the removal and the
		// refresh finish.
		pick(ex.contextMenuItems, ResourceIds.String.ltools_delete);
		settle();
		assertFalse(new File(dir, "b.txt").exists());
		assertFalse(names().contains("b.txt"));
	}

	/**
	 * Copy keeps the source. Pasting asks for confirmation, after which sub lists only the back
	 * row and the copy. The second half copies sub and pastes it inside itself, which must leave
	 * no sub/sub.
	 */
	@Test
	public void copyThenPasteInAnotherFolder() throws Exception {
		itemMenu("a.txt", ResourceIds.String.lex_copy);
		ex.fileList.performItemClick(null, position("sub"), 0);
		settle();
		assertEquals(new File(dir, "sub").getPath(), ex.navigator.currentDir);
		bottomButton(ResourceIds.String.lex_paste).performClick();
		ok();
		assertTrue(new File(dir, "sub/a.txt").exists());
		assertTrue(new File(dir, "a.txt").exists());
		assertEquals(Arrays.asList(ex.getString(ResourceIds.String.lex_back), "a.txt"), names());

		// a folder pasted into itself is refused
		ex.fileList.performItemClick(null, position(ex.getString(ResourceIds.String.lex_back)), 0);
		settle();
		itemMenu("sub", ResourceIds.String.lex_copy);
		ex.fileList.performItemClick(null, position("sub"), 0);
		settle();
		bottomButton(ResourceIds.String.lex_paste).performClick();
		ok();
		assertFalse(new File(dir, "sub/sub").exists());
	}

	/**
	 * "b.t" is matched as part of a name, across subfolders. It finds b.txt and sub/deep_b.txt but
	 * neither a.txt nor the ZIP, and the results carry no back row, hence exactly two items.
	 */
	@Test
	public void searchFindsAFileByName() throws Exception {
		write(new File(dir, "sub/deep_b.txt"), "x");
		mainMenu(ResourceIds.String.lex_search);
		ex.searchEdit.setText("b.t");
		ok();
		assertTrue(ex.searchMode);
		assertEquals(2, ex.items.size());
		assertTrue(names().containsAll(Arrays.asList("b.txt", "deep_b.txt")));
	}

	/**
	 * Clicking the archive asks to extract. After confirming, every entry, empty ones included,
	 * must appear with its path under a folder named after the archive without ".zip", and that
	 * folder must show in the list.
	 */
	@Test
	public void unzipExtractsTheArchive() throws Exception {
		ex.fileList.performItemClick(null, position("资料.zip"), 0);
		ok();
		assertTrue(new File(dir, "资料/sub/inner.txt").exists());
		assertTrue(new File(dir, "资料/sub/第二章.txt").exists());
		assertTrue(new File(dir, "资料/说明.txt").exists());
		assertTrue(names().contains("资料"));
	}
}
