/*
 * Edits one note of a book: it takes the book path and a note index from the intent, loads the
 * book's notes from a NoteStore opened with 1, and fills the review, extract and rating fields
 * from that entry. Save writes the three fields back, persists the store and returns RESULT_OK.
 * Copy and share build the same text from the current field contents. The back key compares the
 * fields with the stored note and either closes at once or asks whether to save; each button and
 * dialog answer goes to its own listener object bound to this activity.
 */
package com.belvavo.book.txt.note;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.R;

public class NoteEditActivity extends Activity {
	/**
	 * Index of the edited note in noteStore.notes, taken from the intent's pos extra.
	 */
	private int pos;
	private String bookPath = null;
	private EditText noteEdit = null;
	private EditText extractEdit = null;
	private NoteStore noteStore = null;
	private RatingBar ratingBar = null;
	/**
	 * Reading percent of the loaded note, used only in the copied and shared text; stays 0 when
	 * pos is out of range.
	 */
	private double readPercent = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_edit);
		Bundle bundle = getIntent().getExtras();
		bookPath = bundle.getString("path");
		// Bundle.getInt gives 0 when the extra is missing, so that case targets the first note.
		pos = bundle.getInt("pos");
		noteEdit = (EditText) findViewById(R.id.edit_note);
		extractEdit = (EditText) findViewById(R.id.edit_extract);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingBar.setNumStars(5);
		noteStore = new NoteStore(bookPath, 1);
		noteStore.load();
		// An index outside the loaded list leaves every field blank.
		if (pos >= 0 && pos < noteStore.notes.size()) {
			NoteStore.NoteItem item = noteStore.notes.get(pos);
			readPercent = item.percent;
			if (item.review != null)
				noteEdit.setText(item.review);
			if (item.extract != null)
				extractEdit.setText(item.extract);
			ratingBar.setRating((float) item.level);
		}
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_return);
		backBtn.setOnClickListener(new NoteEditFinishListener(this));
		Button saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new NoteEditSaveListener(this));
		Button shareBtn = (Button) findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(new NoteEditClearListener(this));
		Button copyBtn = (Button) findViewById(R.id.copy_btn);
		copyBtn.setOnClickListener(new NoteEditActionListener(this));
	}

	protected void saveNote() {
		// Arguments go extract first, then review, then rating; the whole store is then saved
		// before RESULT_OK is returned and the screen closes.
		noteStore.updateNote(pos, extractEdit.getText().toString(), noteEdit
				.getText().toString(), ratingBar.getRating());
		noteStore.save();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@SuppressLint("NewApi")
	protected void copyNote() {
		String str = buildNoteText();
		// SDK levels above 11 use android.content's ClipboardManager with a ClipData labelled
		// read_copy; level 11 and below use the older android.text one.
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(
					Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(getString(R.string.read_copy),
					str);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(str);
		}
		Toast.makeText(this, getString(R.string.read_copy_success),
				Toast.LENGTH_SHORT).show();
	}

	protected void shareNote() {
		String str = buildNoteText();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_TEXT, str);
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser wraps the send intent so the user picks the target app each time.
		startActivity(Intent.createChooser(share,
				getString(R.string.read_share_txt)));
	}

	/**
	 * Builds the text from the bottom up: the source line (file name between the bookname strings,
	 * then the percent) is last, the extract block is put above it, and the review block above
	 * that, each ending with a dash separator.
	 */
	private String buildNoteText() {
		String extract = extractEdit.getText().toString();
		String review = noteEdit.getText().toString();
		String str = getString(R.string.note_from)
				+ getString(R.string.common_bookname_from)
				+ FileUtils.getFileName(bookPath)
				+ getString(R.string.common_bookname_to);
		// Two decimals with a percent sign, e.g. 45.678 becomes " : 45.68%" in a locale that uses
		// a dot.
		str += String.format(" : %.2f%%", readPercent);
		// Empty fields are skipped, so no empty heading or separator appears.
		if (extract != null && extract.length() > 0) {
			str = getString(R.string.read_note) + "\n" + extract
					+ "\n--------------------\n" + str;
		}
		if (review != null && review.length() > 0) {
			str = getString(R.string.note_review) + "\n" + review
					+ "\n--------------------\n" + str;
		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Only the first back event is handled here; repeats from a held key go to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			confirmExit();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * Checks review, then extract, then rating, and stops at the first difference found.
	 */
	private void confirmExit() {
		boolean needUpdate = false;
		String review = noteEdit.getText().toString();
		String originReview = noteStore.notes.get(pos).review;
		// A null stored value and an empty field count as equal; anything else unequal is a
		// change, e.g. stored null with typed "abc" sets needUpdate, stored "abc" with "abc" does
		// not.
		if ((originReview != null || review.length() != 0)) {
			needUpdate = (originReview != null && originReview.equals(review)) == false;
		}
		if (needUpdate == false) {
			String extract = extractEdit.getText().toString();
			String originExtract = noteStore.notes.get(pos).extract;
			if (originExtract != null || extract.length() != 0) {
				needUpdate = (originExtract != null && originExtract
						.equals(extract)) == false;
			}
		}
		if (needUpdate == false) {
			float rating = ratingBar.getRating();
			// The bar's float rating is compared numerically with the stored level.
			if (rating != noteStore.notes.get(pos).level) {
				needUpdate = true;
			}
		}
		if (needUpdate == false) {
			// Nothing changed, so the screen closes without setResult, leaving the default
			// cancelled result.
			finish();
		} else {
			DialogBuilder dlg = new DialogBuilder(this);
			dlg.setTitle(R.string.ltools_info);
			dlg.setMessage(getString(R.string.note_save_or_not));
			dlg.setPositiveButton(android.R.string.ok,
					new NoteEditConfirmListener(this));
			dlg.setNegativeButton(android.R.string.cancel,
					new NoteEditDialogCancelListener(this));
			dlg.show();
		}
	}
}
