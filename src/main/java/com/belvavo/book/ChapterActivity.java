package com.belvavo.book;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Chapter tab of ReadIndexActivity: lists the "chapter" extra (the book's chapter titles, absent
 * for a book without chapters) and returns the chosen chapter as "idx", with "pos" -1.
 */
public class ChapterActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] chapters = getIntent().getStringArrayExtra("chapter");
		// A book without chapters gets an empty list. ArrayAdapter would throw on a null array.
		if (chapters == null) {
			chapters = new String[0];
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, chapters));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();
		// -1 means no text position is given, so the choice is carried by idx alone.
		i.putExtra("pos", -1);
		i.putExtra("idx", position);
		// inside the tab host the result must go through the parent, as in BookmarksActivity
		if (getParent() == null) {
			setResult(RESULT_OK, i);
		} else {
			getParent().setResult(RESULT_OK, i);
		}
		finish();
	}
}
