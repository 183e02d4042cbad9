/*
 * Starts a search from the search dialog's text and check boxes, or shows a toast when the text is
 * empty.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

//确认开始搜索文件。
class SearchClickListener implements DialogInterface.OnClickListener {

	private final ExActivity activity;

	SearchClickListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// startTask takes an array but keeps only its first element, so the query is wrapped in a
		// one-element array.
		String[] paths = new String[1];
		paths[0] = activity.searchEdit.getText().toString();
		if (paths[0] == null || paths[0].length() == 0) {
			Toast.makeText(activity, activity.getString(ResourceIds.String.lex_search_null), Toast.LENGTH_LONG).show();
		} else {
			activity.navigator.savePosition(activity.fileList.getFirstVisiblePosition());
			activity.navigator.startTask(activity.navigator.currentDir, paths, activity.caseCheck.isChecked(), activity.subdirCheck.isChecked(), false, activity.getString(ResourceIds.String.lex_searching) + " " + paths[0]);
		}
	}
}
