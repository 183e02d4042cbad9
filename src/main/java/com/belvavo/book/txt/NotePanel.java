/*
 * Builds the notes page for IndexActivity. It loads a NoteStore for the book path taken from the
 * intent, binds it to a NoteListView, and wires the export, copy and input buttons. A tap opens
 * the editor, and a long press opens a menu whose listeners use selectedIndex to open, delete or
 * clear notes. Deleting updates the store, saves it and rebinds the list; opening a note finishes
 * the activity with that note's position.
 */
package com.belvavo.book.txt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.NumberFormats;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;
import com.belvavo.book.txt.note.NoteEditActivity;
import com.belvavo.book.txt.note.NoteListView;
import com.belvavo.book.txt.note.NoteStore;

public class NotePanel {
	/**
	 * Holds the row chosen by the last showNoteMenu call; the dialog listeners read it, so it must
	 * be set before they run.
	 */
	int selectedIndex = 0;
	NoteStore notes = null;
	String bookPath = null;
	MyActivity activity = null;
	private View rootView = null;
	private NoteListView noteList = null;
	private TextView emptyView = null;

	public NotePanel(MyActivity activity, Intent intent) {
		this.activity = activity;
		// The intent must carry an extras bundle; a null bundle throws NullPointerException here.
		this.bookPath = intent.getExtras().getString("path");
		rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_note, null);
		emptyView = (TextView) rootView.findViewById(R.id.note_txt);
		// loadNotes sets emptyView's visibility, so emptyView has to be looked up first.
		notes = loadNotes();
		noteList = (NoteListView) rootView.findViewById(R.id.note_list);
		noteList.setContentDescription(this.activity.getString(R.string.desc_center) + 
				this.activity.getString(R.string.desc_bookmarks_list));
		noteList.setNotes(notes);
		noteList.setOnItemLongClickListener(new NoteLongClickListener(this));
		noteList.setOnItemClickListener(new NoteItemClickListener(this));
		((Button) rootView.findViewById(R.id.export_btn)).setOnClickListener(new NoteExportListener(this));
		((Button) rootView.findViewById(R.id.copy_btn)).setOnClickListener(new NoteCopyListener(this));
		((Button) rootView.findViewById(R.id.input_btn)).setOnClickListener(new NoteInputListener(this));
	}

	/**
	 * 打开回顾编辑界面
	 * 
	 * @param index
	 */
	public void openNoteEditor(int index) {
		Intent intent = new Intent(this.activity, NoteEditActivity.class);
		intent.putExtra("path", bookPath);
		intent.putExtra("pos", index);
		// Request code 0 lets IndexActivity.onActivityResult reopen the notes tab when the editor
		// returns RESULT_OK.
		activity.startActivityForResult(intent, 0);
	}

	public View getView() {
		return rootView;
	}

	private NoteStore loadNotes() {
		NoteStore notes = new NoteStore(bookPath, 1);
		notes.load();
		// An empty store shows the empty hint, and any note hides it.
		if (notes.notes.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		return notes;
	}

	final void finishWithPosition(int pos) {
		Intent intent = new Intent();
		intent.putExtra("pos", pos);
		intent.putExtra("idx", -1);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	final void showNoteMenu(int index) {
		selectedIndex = index;
		DialogBuilder builder = new DialogBuilder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dlg_bookmarks, null);
		TextView name = (TextView) layout.findViewById(R.id.bookmarks_name);
		name.setText(bookPath);
		TextView percent = (TextView) layout.findViewById(R.id.bookmarks_percent);
		// The stored percent is divided by 100, so 2500 becomes 25.0 before formatting.
		String percentText = NumberFormats.format(notes.notes.get(index).percent / 100.0, 2);
		percent.setText(activity.getString(R.string.bookmarks_percent) + percentText);
		TextView time = (TextView) layout.findViewById(R.id.bookmarks_time);
		time.setText(activity.getString(R.string.bookmarks_time) + notes.notes.get(index).formatTime());
		builder.setContentView(layout);
		// Open finishes with this note's position, delete removes this note, and clear asks for
		// confirmation first.
		builder.setPositiveButton(R.string.common_open, new NoteOpenListener(this));
		builder.setNeutralButton(R.string.common_delete, new NoteDeleteListener(this));
		builder.setNegativeButton(R.string.common_clear, new NoteClearListener(this));
		builder.show();
	}

	final void onNoteDeleted(int idx) {
		// -1 means clear the whole store; any other value is taken as the list index to remove.
		if (idx != -1) {
            this.notes.removeNote(idx);
        } else {
            this.notes.clear();
        }
        // The save happens before the list is rebound, in both the single-note and the clear case.
        this.notes.save();
        refreshNotes();
	}

	private void refreshNotes() {
		noteList.setNotes(notes);
		activity.refreshContent();
	}

	protected void confirmClear() {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.common_clear);
		builder.setMessage(R.string.note_clear_or_not);
		builder.setPositiveButton(android.R.string.ok, new NoteClearConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
}
