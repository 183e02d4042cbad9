/*
 * Edits a single text held by the book's NoteStore (opened with 1 for the intent's path), read
 * with getThought and written with setThought. Save stores the edited text, persists the store and
 * returns RESULT_OK. Copy and share send a header naming the book followed by the text. The back
 * key closes at once when the text matches what was loaded and otherwise asks whether to save.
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
import android.widget.Toast;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.R;

public class NoteInputActivity extends Activity {
	private String bookPath = null;
	private EditText inputEdit = null;
	private NoteStore noteStore = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_input);
		Bundle bundle = getIntent().getExtras();
		bookPath = bundle.getString("path");
		inputEdit = (EditText) findViewById(R.id.edit_note);
		noteStore = new NoteStore(bookPath, 1);
		noteStore.load();
		// A null result leaves the field empty.
		String text = noteStore.getThought();
		if (text != null)
			inputEdit.setText(text);
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_return);
		backBtn.setOnClickListener(new NoteInputFinishListener(this));
		Button saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new NoteInputSaveListener(this));
		Button shareBtn = (Button) findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(new NoteInputClearListener(this));
		Button copyBtn = (Button) findViewById(R.id.copy_btn);
		copyBtn.setOnClickListener(new NoteInputActionListener(this));
	}

	protected void saveInput() {
		// The whole store is saved after its text is replaced, then RESULT_OK is returned and the
		// screen closes.
		noteStore.setThought(inputEdit.getText().toString());
		noteStore.save();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@SuppressLint("NewApi")
	protected void copyInput() {
		String str = buildInputText();
		// SDK levels above 11 use android.content's ClipboardManager; level 11 and below use the
		// android.text one.
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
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

	protected void shareInput() {
		String str = buildInputText();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_TEXT, str);
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(share,
				getString(R.string.read_share_txt)));
	}

	/**
	 * The header is the file name between the bookname strings, then note_input; the text follows
	 * after a blank line only when not empty, so an empty field shares just the header.
	 */
	private String buildInputText() {
		String input = inputEdit.getText().toString();
		String str = getString(R.string.common_bookname_from)
				+ FileUtils.getFileName(bookPath)
				+ getString(R.string.common_bookname_to)
				+ getString(R.string.note_input);
		if (input != null && input.length() > 0) {
			str += "\n\n" + input;
		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Only the first back event is handled here; held-key repeats go to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			confirmExit();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	private void confirmExit() {
		String input = inputEdit.getText().toString();
		String originInput = noteStore.getThought();
		// Stored null with an empty field, or equal text, counts as unchanged and closes directly;
		// e.g. stored null with typed "x" prompts.
		if (originInput == null && input.length() == 0) {
			finish();
		} else if (originInput != null && originInput.equals(input)) {
			finish();
		} else {
			DialogBuilder dlg = new DialogBuilder(this);
			dlg.setTitle(R.string.ltools_info);
			dlg.setMessage(getString(R.string.note_save_or_not));
			dlg.setPositiveButton(android.R.string.ok,
					new NoteInputConfirmListener(this));
			dlg.setNegativeButton(android.R.string.cancel,
					new NoteInputDialogCancelListener(this));
			dlg.show();
		}
	}
}
