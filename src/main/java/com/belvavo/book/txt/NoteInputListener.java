/*
 * Opens NoteInputActivity for the current book path with request code 1.
 * IndexActivity.onActivityResult reopens the notes tab when that screen returns RESULT_OK.
 */
package com.belvavo.book.txt;

import android.content.Intent;
import android.view.View;

import com.belvavo.book.txt.note.NoteInputActivity;

class NoteInputListener implements View.OnClickListener {
	final NotePanel owner;

	NoteInputListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, NoteInputActivity.class);
		intent.putExtra("path", owner.bookPath);
		owner.activity.startActivityForResult(intent, 1);
	}
}
