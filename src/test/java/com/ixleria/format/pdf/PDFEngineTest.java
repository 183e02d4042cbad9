/*
 * Opens a two-page PDF through FormatEngine2 in a Robolectric test, with the engine's PDF data
 * installed from a local StandInServer. Each test starts the server on a folder, opens the book,
 * and accepts the install dialog. It then waits on the main looper until onStateChanged reports
 * the result. The callback's fields carry results from the engine back to the assertions, so
 * opened is reset to null before each open.
 */
package com.ixleria.format.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.belvavo.server.StandInServer;
import com.ixleria.format.CallbackHolder;
import com.ixleria.format.FormatEngine2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** PDF books open through FormatEngine2 and PDFEngine on the lyrapdf stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FormatEngine2 engine;
	/**
	 * Null until onStateChanged reports an open, so waits can tell a fresh result from an old one.
	 */
	private Boolean opened;
	private int refreshes;

	private final CallbackHolder.FormatCallback callback = new CallbackHolder.FormatCallback() {
		public void onRefresh() { refreshes++; }
		public void onFinish() {}
		public void onStateChanged(boolean result) { opened = result; }
		public void onEnableChanged(boolean enable) {}
		public void onMessage(String message) {}
	};

	@Before
	public void setUp() throws Exception {
		// Both folders must exist before the engine is built; the paths are passed with a trailing
		// slash.
		FormatEngine2.initTools(tmp.newFolder("temp").getPath() + "/", tmp.newFolder("base").getPath() + "/");
		engine = new FormatEngine2(RuntimeEnvironment.getApplication());
		engine.registerCallback(callback);
		// The bitmap size follows from this layout: a 300 x 400 page is scaled to 480 wide, so 400
		// * 480 / 300 = 640 high.
		engine.setLayoutSize(480, 800);
	}

	private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Up to 1000 rounds of 10 ms, about ten seconds; on timeout it returns quietly and the
		// next assertion fails.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		}
	}

	/** Two pages of 300 x 400 points, the size given once by the page tree. */
	private String pdf() throws Exception {
		// Only the Pages node has a MediaBox, so both pages inherit 300 x 400.
		String text = "%PDF-1.4\n"
				+ "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 300 400] >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
				+ "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		File file = new File(tmp.getRoot(), "book.pdf");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// ISO-8859-1 writes one byte per character.
			out.write(text.getBytes("ISO-8859-1"));
		}
		return file.getPath();
	}

	/** Opens the PDF the way the reader does: the data install is asked for and run from the stand-in server. */
	private boolean openWithInstall(File serverDir) throws Exception {
		StandInServer server = StandInServer.start(serverDir);
		try {
			opened = null;
			// The path is book.pdf, which each call to pdf() rewrites.
			engine.openFile(pdf());
			Dialog ask = ShadowDialog.getLatestDialog();
			// The positive button starts the data install.
			ask.findViewById(com.ixleria.explorer.ResourceIds.Id.btn_positive).performClick();
			waitFor(() -> opened != null);
			return opened;
		} finally {
			server.stop();
		}
	}

	@Test
	public void dataInstalledFromTheServerThenThePdfOpensWithItsPages() throws Exception {
		File serverDir = tmp.newFolder("server");
		// The archive holds one cmap entry, which the test later expects under the engine's data
		// dir.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(serverDir, "pdf_data.zip")))) {
			zip.putNextEntry(new ZipEntry("cMap/Identity-H"));
			zip.write("cmap".getBytes("UTF-8"));
		}
		assertTrue(openWithInstall(serverDir));
		assertTrue(new File(PDFEngine.getDataDir(), "cMap/Identity-H").isFile());
		assertEquals(2, engine.getPages());
		engine.refreshView();
		waitFor(() -> refreshes > 0);
		Bitmap page = engine.getCurrentBitmap();
		assertEquals(480, page.getWidth());
		assertEquals(640, page.getHeight());
		// Page positions count from zero, so the second page is 1.
		assertTrue(engine.next(false, true));
		assertEquals(1, engine.getPos());

		// another book, never read before, opens on its first page
		File other = new File(tmp.getRoot(), "other.pdf");
		java.nio.file.Files.copy(new File(pdf()).toPath(), other.toPath());
		opened = null;
		// The data is already installed, so this open completes without any dialog being answered.
		engine.openFile(other.getPath());
		waitFor(() -> opened != null);
		assertTrue(opened);
		assertEquals(0, engine.getPos());
	}

	@Test
	public void failedDataInstallReportsAFailedOpen() throws Exception {
		// The server folder is empty, with no pdf_data.zip, so the install cannot succeed and no
		// data dir may be left behind.
		assertFalse(openWithInstall(tmp.newFolder("server")));
		assertFalse(new File(PDFEngine.getDataDir()).exists());
	}
}
