/*
 * Starts LImageActivity under Robolectric with a file path in the "path" extra and checks it
 * through its views. For a 30x20 PNG it expects that bitmap on the image view, the rotate button
 * switching the requested orientation to portrait and then landscape, and the scale button
 * switching the scale type to CENTER and then FIT_CENTER. For an empty file it expects the
 * activity to be finishing.
 */
package com.ixleria.format.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixleria.format.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LImageActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LImageActivity start(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LImageActivity.class);
		intent.putExtra("path", path);
		// setup() runs the activity through create, start and resume until visible, so its views
		// exist before they are looked up.
		return Robolectric.buildActivity(LImageActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheImageRotatesAndScales() throws Exception {
		File file = tmp.newFile("cover.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LImageActivity activity = start(file.getPath());
		ImageView image = (ImageView) activity.findViewById(ResourceIds.IdRes.image_view);
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		activity.findViewById(ResourceIds.IdRes.btn_rotate).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		activity.findViewById(ResourceIds.IdRes.btn_rotate).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		activity.findViewById(ResourceIds.IdRes.btn_scale).performClick();
		assertEquals(ImageView.ScaleType.CENTER, image.getScaleType());
		activity.findViewById(ResourceIds.IdRes.btn_scale).performClick();
		assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
	}

	@Test
	public void aFileThatIsNoImageClosesTheScreen() throws Exception {
		// newFile makes an empty file, so it has a .png name but no image data to decode.
		LImageActivity activity = start(tmp.newFile("notes.png").getPath());
		// Queued main-looper work runs before the check, so the closing may happen in a posted
		// task and not in onCreate.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
