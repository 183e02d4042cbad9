/*
 * Checks the explorer's listing of a folder made under the app's files directory, holding a
 * subfolder, three files with allowed extensions and a hidden file. The list must show the path,
 * put the parent row and the folder first, and leave the hidden file out. Files are ordered by
 * pinyin, so "安.txt" falls between "a.umd" and "b.txt". Choosing a file returns its path with
 * RESULT_OK and the read flag, and finishes the screen.
 */
package com.belvavo.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavo.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExActivityTest {

	@Test
	public void listsTheFolderInPinyinOrderAndReturnsAChosenBook() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "books");
		new File(dir, "sub").mkdirs();
		// createNewFile leaves every file empty; the listing does not depend on content.
		for (String name : new String[] {"安.txt", "b.txt", "a.umd", ".hidden"}) {
			new File(dir, name).createNewFile();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExActivity.class);
		intent.setData(Uri.fromFile(dir));
		intent.putExtra("explorer_ext", "txt,umd");
		ExActivity explorer = Robolectric.buildActivity(ExActivity.class, intent).setup().get();

		assertEquals(dir.getPath(), ((TextView) explorer.findViewById(R.id.ex_status)).getText().toString());
		ListView list = (ListView) explorer.findViewById(R.id.ex_list);
		assertEquals(5, list.getAdapter().getCount()); // "..", the folder, three files; no hidden file
		String[] shown = new String[5];
		for (int i = 0; i < 5; i++) {
			shown[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
		}
		assertEquals("sub", shown[1]);
		assertEquals("a.umd", shown[2]);
		assertEquals("安.txt", shown[3]); // sorted by its pinyin, AN
		assertEquals("b.txt", shown[4]);

		// Row 4 is b.txt in the order checked above.
		Shadows.shadowOf(list).performItemClick(4);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(explorer).getResultCode());
		Intent result = Shadows.shadowOf(explorer).getResultIntent();
		assertEquals(new File(dir, "b.txt").getPath(), result.getData().getPath());
		assertTrue(result.getBooleanExtra("read", false));
		assertTrue(explorer.isFinishing());
	}
}
