/*
 * Message handler for BookActivity: what 0 carries the book-open result in arg1, and what 1 opens
 * the document again when a file path is known.
 */
package com.belvavo.book.txt;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvavo.book.R;

class BookHandler extends Handler {
	final BookActivity activity;

	BookHandler(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 打开电子书结果
			if (msg.arg1 == 1) { // 成功
				// An arg2 equal to 1 becomes true for setBook; any other value becomes false.
				activity.reader.setBook(activity.filePath, activity.document, msg.arg2 == 1);
			} else { // 失败
				Toast.makeText(activity, activity.getString(R.string.read_failed), Toast.LENGTH_LONG).show();
				activity.finish();
			}
			break;
		case 1:
			if (activity.filePath != null) {
				activity.openDocument();
			}
			break;
		default:
			break;
		}
	}
}
