/*
 * Exports NotePanel's notes to a text file in the note directory and shows a toast naming that
 * file.
 */
package com.belvavo.book.txt;

import android.view.View;
import android.widget.Toast;

import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.R;
import com.belvavo.book.support.BookPaths;

import java.io.File;

class NoteExportListener implements View.OnClickListener {
	final NotePanel owner;

	NoteExportListener(NotePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		File bookFile = new File(owner.bookPath);
		// The file name joins the book's file name, an underscore, the note_review string and
		// .txt, all under BookPaths.getNoteDir().
		String saveFile = BookPaths.getNoteDir() + File.separator + FileUtils.getFileName(owner.bookPath) + "_" 
				+ owner.activity.getString(R.string.note_review) + ".txt";
		String msg = owner.activity.getString(R.string.note_save_to) + " " + saveFile;
		owner.notes.exportToFile(owner.activity, saveFile);
		Toast.makeText(owner.activity, msg, Toast.LENGTH_LONG).show();
	}
}
