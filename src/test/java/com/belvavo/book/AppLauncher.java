package com.belvavo.book;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the program's start. It starts the manifest's launcher activity (StartActivity) as
 * a launcher would, lets its delayed start run into MainActivity, writes the shelf's screen to
 * target/shelf.png and prints its text. Its name matches none of Surefire's default includes, so
 * only `mvn -q test -Dtest=AppLauncher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// The shelf activity reached through the launcher path; its window is drawn and dumped
		// below.
		Activity shelf = ShelfTest.startFromLauncher().get();
		View root = shelf.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out window; a width or height of 0 makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The system property app.screen overrides the output file.
		String out = System.getProperty("app.screen", "target/shelf.png");
		try (OutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("started " + shelf.getClass().getName() + ", window " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
		dump(root, "");
	}

	/**
	 * Prints visible views depth-first, indenting two spaces per level; a view that is not VISIBLE
	 * is skipped together with all its children.
	 */
	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their text is printed as well.
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
