/*
 * Routes a long press to the activity's onItemClick when multi-select is off. It always returns
 * true, so the long press counts as consumed.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AdapterView;

//长按条目，非多选模式时处理该条目。
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final ExActivity activity;

	ItemLongClickListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int itemIndex, long id) {
		if (!activity.fileList.getMultiSelect()) {
			activity.onItemClick(itemIndex);
		}

		return true;
	}
}
