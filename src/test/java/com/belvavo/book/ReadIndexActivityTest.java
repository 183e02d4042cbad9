/*
 * Opens ReadIndexActivity with a book path and three chapter titles and switches to its second
 * tab. It starts that tab's ChapterActivity by hand, then checks the list and the result that a
 * chapter click sets on the index screen. The shadow below replaces the SDK sandbox check for
 * every test in the class.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadIndexActivityTest.NoSandboxActivities.class)
public class ReadIndexActivityTest {

	/** Robolectric's package manager lacks the SDK-sandbox query that launching a tab's activity makes. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandboxActivities {
		/**
		 * Answering false treats every intent as an ordinary activity intent, so the
		 * package-manager query is never made.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// The context and intent are ignored.
			return false;
		}
	}

	@Test
	public void chapterTabListsTheChaptersAndReturnsTheChosenOne() {
		// as ReadActivity's contents menu starts it for a book with chapters
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadIndexActivity.class);
		intent.putExtra("path", "/sdcard/book.umd");
		intent.putExtra("chapter", new String[] {"One", "Two", "Three"});
		ReadIndexActivity index = Robolectric.buildActivity(ReadIndexActivity.class, intent).setup().get();

		TabHost tabs = index.getTabHost();
		// Tab index 1 is the second tab, and its spec's label is checked before its content is
		// started.
		tabs.setCurrentTab(1);
		ShadowTabHost.ShadowTabSpec chapterTab = Shadows.shadowOf(Shadows.shadowOf(tabs).getCurrentTabSpec());
		assertEquals("Chapters", chapterTab.getIndicatorLabel());
		// Robolectric's TabHost keeps a tab's intent without starting it: start it as TabHost does
		index.getLocalActivityManager().startActivity("tab2", chapterTab.getContentAsIntent());
		// The "tab2" id used to start the activity is also the key for getting it back.
		ChapterActivity chapters = (ChapterActivity) index.getLocalActivityManager().getActivity("tab2");
		Shadows.shadowOf(chapters).setParent(index); // Robolectric keeps the parent in its shadow
		ListView list = chapters.getListView();
		assertEquals(3, list.getAdapter().getCount());
		// The adapter holds the chapter strings in the order given, so position 1 is the second
		// title.
		assertEquals("Two", list.getAdapter().getItem(1));

		// Clicking position 2, "Three", must set the result on the parent index screen: idx
		// carries the chapter's position and pos carries -1.
		Shadows.shadowOf(list).performItemClick(2);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(index).getResultCode());
		Intent result = Shadows.shadowOf(index).getResultIntent();
		assertEquals(2, result.getIntExtra("idx", 0));
		// The default of 0 differs from -1, so this proves that pos was put into the result.
		assertEquals(-1, result.getIntExtra("pos", 0));
	}
}
