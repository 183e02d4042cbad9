/*
 * Opens ImgEditActivity on a file URI under Robolectric, presses the quarter-turn control and then
 * the confirm button, and checks three things: the file was rewritten in place with width and
 * height swapped, an OK result was set, and the activity is finishing.
 */
package com.ixleria.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.ixleria.explorer.ResourceIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImgEditActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rotateRightThenConfirmWritesTheTurnedImage() throws Exception {
		File file = tmp.newFile("pic.png");
		// The image is 8 wide by 4 high, so a quarter turn must give 4 by 8; a square image would
		// not show whether it turned.
		Bitmap wide = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent().setData(Uri.fromFile(file));
		ImgEditActivity activity = Robolectric.buildActivity(ImgEditActivity.class, intent).setup().get();
		activity.findViewById(ResourceIds.Id.imgScale90).performClick();
		activity.findViewById(ResourceIds.Id.btnResizeOk).performClick();

		// Decoded from the same path the intent carried, so confirming must overwrite the source
		// file and not write a copy.
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(4, saved.getWidth());
		assertEquals(8, saved.getHeight());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
