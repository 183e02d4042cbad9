/*
 * Long-click handler for the record list that opens the item dialog for the pressed row and
 * returns true so the event counts as handled.
 */
package com.belvavo.book.record;

import android.view.View;
import android.widget.AdapterView;

class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RecordActivity activity;

	RecordItemLongClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.showItemDialog(position);
		return true;
	}
}
