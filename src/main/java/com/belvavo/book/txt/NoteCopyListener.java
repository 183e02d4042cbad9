/*
 * Copies the text that NoteStore.toText builds from NotePanel's notes to the system clipboard and
 * shows a success toast.
 */
package com.belvavo.book.txt;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.belvavo.book.R;

class NoteCopyListener implements View.OnClickListener {
	final NotePanel owner;

	NoteCopyListener(NotePanel owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		String content = owner.notes.toText(owner.activity);
		Toast.makeText(owner.activity, owner.activity.getString(R.string.read_copy_success), Toast.LENGTH_LONG).show();
		// Above API 11 the content ClipboardManager takes a labelled ClipData, and older systems
		// fall back to the text-only android.text.ClipboardManager. The lint suppression covers
		// the newer calls, which only run behind this check.
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(owner.activity.getString(R.string.read_copy), content));
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
		}
	}
}
