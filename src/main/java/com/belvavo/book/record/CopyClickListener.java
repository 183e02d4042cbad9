/*
 * Copies the whole record list to the system clipboard as plain text built by the store's export,
 * and shows a success toast.
 */
package com.belvavo.book.record;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.belvavo.book.R;

class CopyClickListener implements View.OnClickListener {
	final RecordActivity activity;

	CopyClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The text is a heading line followed by one "date name" line per record, in the store's
		// current order.
		String clipText = activity.records.exportText(activity);
		Toast.makeText(activity,
				activity.getString(R.string.read_copy_success),
				Toast.LENGTH_LONG).show();
		// Above API level 11 the content ClipboardManager is used with a labelled ClipData; at 11
		// and below the older text ClipboardManager's setText is used.
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager clip = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setPrimaryClip(ClipData.newPlainText(
					activity.getString(R.string.read_copy), clipText));
		} else {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(clipText);
		}
	}
}
