/*
 * Opens the tapped entry only when multi-select is off; while multi-select is on, a tap does
 * nothing here.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AdapterView;

//打开选中的条目。
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final ExActivity activity;

	ItemClickListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int itemIndex, long id) {
		if (!activity.fileList.getMultiSelect()) {
			activity.openItem(itemIndex);
		}
	}
}
