/*
 * Builds and drives the bookmark screen for one book, whose path comes from the launching intent's
 * extras. Bookmarks are read from a NoteStore opened with 0 and shown in a BookmarksListView, with
 * separate listener objects routing clicks back here. A tap, or Open in the long-press options
 * dialog, returns the bookmark's position to the calling activity and finishes it. Delete removes
 * one entry, saves the store and reloads the list; currentPos carries the long-pressed row to
 * those dialog callbacks.
 */
package com.belvavo.book.txt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.NumberFormats;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;
import com.belvavo.book.txt.note.NoteStore;

public class BookmarksController {
	private String bookPath = null;
	private MyActivity activity = null;
	private View contentView = null;
	private BookmarksListView bookmarkList = null;
	private TextView emptyText = null;
	/**
	 * Row index last chosen by long press; the Open and Delete dialog callbacks read it after the
	 * dialog closes.
	 */
	int currentPos = 0;
	NoteStore bookmarks = null;

	public BookmarksController(MyActivity a, Intent data) {
		this.activity = a;
		// getExtras() returns null when the intent has no extras, so this line then throws.
		bookPath = data.getExtras().getString("path");
		LayoutInflater li = this.activity.getLayoutInflater();
		contentView = li.inflate(R.layout.layout_bookmarks, null);
		emptyText = (TextView) contentView.findViewById(R.id.bookmarks_txt);
		// Must run after emptyText is found, because loadBookmarks sets its visibility.
		bookmarks = loadBookmarks();
		bookmarkList = (BookmarksListView) contentView
				.findViewById(R.id.bookmarks_list);
		bookmarkList.setContentDescription(this.activity
				.getString(R.string.desc_center)
				+ this.activity.getString(R.string.desc_bookmarks_list));
		bookmarkList.setNotes(bookmarks);
		bookmarkList
				.setOnItemLongClickListener(new BookmarkLongClickListener(this));
		bookmarkList.setOnItemClickListener(new BookmarkClickListener(this));
	}

	public View getContentView() {
		return contentView;
	}

	private NoteStore loadBookmarks() {
		// Bookmarks open the store with 0 as second argument; the note screens use 1.
		NoteStore holder = new NoteStore(bookPath, 0);
		holder.load();
		// The placeholder text is visible only when no bookmarks were loaded.
		if (holder.notes.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		return holder;
	}

	final void openBookmark(int p) {
		Intent intent = new Intent();
		intent.putExtra("pos", p);
		// The result carries the bookmark position under pos and -1 under idx; finishing hands it
		// to the caller's result callback.
		intent.putExtra("idx", -1);
		Activity a = activity;
		a.setResult(Activity.RESULT_OK, intent);
		a.finish();
	}

	final void showBookmarkOptions(int pos) {
		// Saved so the dialog's Open and Delete callbacks act on this row.
		currentPos = pos;
		DialogBuilder dlg = new DialogBuilder(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dlg_bookmarks, null);
		TextView nameText = (TextView) layout.findViewById(R.id.bookmarks_name);
		nameText.setText(bookPath);
		TextView pctText = (TextView) layout
				.findViewById(R.id.bookmarks_percent);
		// The stored percent is divided by 100 and formatted with two decimals requested, e.g. a
		// stored 4567 is passed as 45.67.
		String pctStr = NumberFormats
				.format((float) bookmarks.notes.get(pos).percent / 100.0, 2);
		pctText.setText(activity.getString(R.string.bookmarks_percent) + pctStr);
		TextView infoText = (TextView) layout.findViewById(R.id.bookmarks_time);
		infoText.setText(activity.getString(R.string.bookmarks_time)
				+ bookmarks.notes.get(pos).formatTime());
		dlg.setContentView(layout);

		// Open returns this row's position, Delete removes just this row, and Clear first shows a
		// confirmation dialog.
		dlg.setPositiveButton(R.string.common_open, new BookmarkOpenListener(
				this));
		dlg.setNeutralButton(R.string.common_delete,
				new BookmarkDeleteListener(this));
		dlg.setNegativeButton(R.string.common_clear,
				new BookmarkClearListener(this));
		dlg.show();
	}

	protected void confirmClearBookmarks() {
		DialogBuilder dlg = new DialogBuilder(activity);
		dlg.setTitle(R.string.common_clear);
		dlg.setMessage(R.string.note_clear_or_not);
		dlg.setPositiveButton(android.R.string.ok, new ClearSelectionListener(
				this));
		dlg.setNegativeButton(android.R.string.cancel, null);
		dlg.show();
	}

	final void applyBookmarkAction(int which) {
		// which is a row index; -1 clears every bookmark instead of removing one.
		if (which != -1) {
			bookmarks.removeNote(which);
		} else {
			bookmarks.clear();
		}
		// reloadBookmarks builds a fresh store and calls load on it, so saving first keeps the
		// change in the reloaded list.
		bookmarks.save();
		reloadBookmarks();
	}

	private void reloadBookmarks() {
		bookmarks = loadBookmarks();
		bookmarkList.setNotes(bookmarks);
		// Also tells the hosting activity that the bookmarks changed.
		activity.refreshBookmarks();
	}
}
