/*
 * Runs HelpActivity through its full lifecycle, then checks that the title view shows the
 * setting_help string and that the content view begins with a heading line "Reading".
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void helpScreenShowsTheHelpTextOfThisEdition() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

		assertEquals(help.getString(R.string.setting_help), ((TextView) help.findViewById(R.id.txt_title)).getText().toString());
		String text = ((TextView) help.findViewById(R.id.txt_content)).getText().toString();
		// The newline after the heading lets the check pass only when "Reading" stands alone on
		// the first line.
		assertTrue(text.startsWith("Reading\n")); // help_data_en.txt: the own-engine edition, English
	}
}
