/*
 * Starts QuestionActivity and checks that its web view was pointed at the packaged question.htm
 * asset, and that this asset holds the question about where books are kept.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	@Test
	public void questionScreenShowsTheFaqPage() throws Exception {
		QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();

		WebView page = (WebView) question.findViewById(R.id.webview);
		// The shadowed WebView records the last URL but renders nothing, so the page text is read
		// from the asset itself.
		String url = Shadows.shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/question.htm", url);
		InputStream in = question.getAssets().open("question.htm");
		// With the \A delimiter, next() returns the whole stream as one token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html.contains("Where are my books kept?"));
	}
}
