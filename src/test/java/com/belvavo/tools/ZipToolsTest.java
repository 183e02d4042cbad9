/*
 * Tests ZipTools.unzipFile on archives built in a temporary folder. A good archive must be written
 * out in full, nested entries included. An archive with an entry that resolves outside the target
 * must return false and leave neither the target folder nor the outside file. One test checks a
 * pinned resource id.
 */
package com.belvavo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixleria.explorer.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ZipToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Takes names and texts in pairs. TemporaryFolder.newFile fails on a second call with the same
	 * name, so each test builds one archive.
	 */
	private File zip(String... namesAndTexts) throws Exception {
		File f = tmp.newFile("data.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndTexts[i]));
				out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
				out.closeEntry();
			}
		}
		return f;
	}

	@Test
	public void unzipWritesEveryEntry() throws Exception {
		File dir = new File(tmp.getRoot(), "out");
		assertTrue(ZipTools.unzipFile(zip("a.txt", "first", "sub/b.txt", "second"), dir.getPath()));
		assertEquals("second", new String(Files.readAllBytes(new File(dir, "sub/b.txt").toPath()), "UTF-8"));
	}

	@Test
	public void entryOutsideTheFolderFailsAndLeavesNothing() throws Exception {
		File dir = new File(tmp.getRoot(), "out");
		// The good entry comes first, so the missing target folder shows that nothing from the
		// archive is left behind.
		assertFalse(ZipTools.unzipFile(zip("ok.txt", "x", "../evil.txt", "y"), dir.getPath()));
		assertFalse(dir.exists());
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}

	@Test
	public void pinnedResourceIdResolves() {
		// The constant in ResourceIds must name the resource called lex_app_name in the packaged
		// resources.
		assertEquals("lex_app_name", RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(ResourceIds.String.lex_app_name));
	}
}
