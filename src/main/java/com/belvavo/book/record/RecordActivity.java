/*
 * Screen that shows the stored records in a list and lets the user copy, share, edit, delete or
 * clear them. It gets the shared store once in onCreate and hands it to the list view. Long
 * clicking a row opens an item dialog whose buttons lead to the delete, edit or clear paths. The
 * row index from the long click is kept in selectedIndex, which later dialog handlers read, so the
 * item dialog must be shown before edit or delete runs. Every change goes through the store, which
 * writes its file, and then refreshList redraws the list.
 */
package com.belvavo.book.record;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.belvavo.book.R;

import java.util.Date;

public class RecordActivity extends Activity {

	/**
	 * Index into records.records of the row last long clicked; the delete, edit and save handlers
	 * read it.
	 */
	int selectedIndex = 0;
	RecordStore records = null;
	private RecordListView recordList = null;
	private TextView noteText = null;
	EditText nameEdit = null;
	DatePicker datePicker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_record);

		noteText = (TextView) findViewById(R.id.note_txt);

		// Must run after noteText is found, because loading sets the note's visibility.
		records = loadRecords();

		recordList = (RecordListView) findViewById(R.id.record_list);
		recordList.setContentDescription(getString(R.string.desc_center)
				+ getString(R.string.desc_bookmarks_list));
		recordList.setRecords(records);
		recordList
				.setOnItemLongClickListener(new RecordItemLongClickListener(
						this));
		((Button) findViewById(R.id.copy_btn))
				.setOnClickListener(new CopyClickListener(this));
		((Button) findViewById(R.id.share_btn))
				.setOnClickListener(new ShareClickListener(this));

		ImageButton backBtn = ((ImageButton) findViewById(R.id.btn_return));
		backBtn.setContentDescription(getString(R.string.desc_left_top)
				+ getString(R.string.desc_return));
		backBtn.setOnClickListener(new BackClickListener(this));
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText(R.string.record_record);
		titleTxt.setContentDescription(getString(R.string.desc_title)
				+ getString(R.string.record_record));
	}

	/**
	 * Returns the shared store and shows the empty-list note only when it holds no records; later
	 * deletes or clears in this activity do not update the note.
	 */
	private RecordStore loadRecords() {
		RecordStore tmpRecords = RecordStore.getInstance();
		if (tmpRecords.records.size() <= 0) {
			noteText.setVisibility(View.VISIBLE);
		} else {
			noteText.setVisibility(View.GONE);
		}
		return tmpRecords;
	}

	final void showItemDialog(int position) {
		selectedIndex = position;

		DialogBuilder dlg = new DialogBuilder(this);
		dlg.setTitle(R.string.record_record);
		// The message is the record's name on one line and its date as yyyy-MM-dd on the next.
		dlg.setMessage(((RecordStore.RecordItem) records.records.get(position)).name
				+ "\n"
				+ ((RecordStore.RecordItem) records.records.get(position))
						.getDateText());
		dlg.setNeutralButton(R.string.common_delete, new DeleteClickListener(
				this));
		dlg.setPositiveButton(R.string.ltools_edit, new EditClickListener(this));
		dlg.setNegativeButton(R.string.common_clear, new ClearClickListener(
				this));

		dlg.show();
	}

	/**
	 * Builds a dialog with a name field and a date picker, both filled from the record at
	 * selectedIndex; they are kept in fields so SaveClickListener can read them when OK is
	 * pressed.
	 */
	protected void showEditDialog() {
		DialogBuilder dlg = new DialogBuilder(this);
		dlg.setTitle(R.string.record_record);

		LinearLayout mDialogLinearLayout = (LinearLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dlg_record_edit, null);
		nameEdit = (EditText) mDialogLinearLayout
				.findViewById(R.id.edit_name);
		nameEdit.setText(((RecordStore.RecordItem) records.records
				.get(selectedIndex)).name);

		datePicker = (DatePicker) mDialogLinearLayout
				.findViewById(R.id.date_picker);
		Date date = new Date(
				((RecordStore.RecordItem) records.records.get(selectedIndex)).time);
		// Date.getYear counts from 1900 and getMonth from 0, which matches DatePicker's zero-based
		// month; a time in March 2020 gives 120 + 1900 = 2020 and month 2.
		datePicker.updateDate(date.getYear() + 1900, date.getMonth(),
				date.getDate());

		dlg.setContentView(mDialogLinearLayout);
		dlg.setNeutralButton(android.R.string.ok, new SaveClickListener(this));
		dlg.setNegativeButton(android.R.string.cancel, null);

		dlg.show();
	}

	final void refreshList() {
		recordList.setRecords(records);
	}

	protected void showClearDialog() {
		DialogBuilder dlg = new DialogBuilder(this);
		dlg.setTitle(R.string.common_clear);
		dlg.setMessage(R.string.note_clear_or_not);
		dlg.setPositiveButton(android.R.string.ok,
				new ConfirmClearListener(this));
		dlg.setNegativeButton(android.R.string.cancel, null);

		dlg.show();
	}

	/**
	 * Any index other than -1 removes that single record, and -1 empties the store; both paths
	 * save the file before the list is redrawn.
	 */
	final void confirmDelete(int type) {
		if (type != -1) {
			records.removeRecord(type); // if not clear means delete
		} else {
			records.clearRecords();
		}
		refreshList();
	}
}
