/*
 * Forwards every tap to the activity's onItemClick whether or not multi-select is on, unlike
 * ItemClickListener.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AdapterView;

//确定选中的条目。
class ItemTapListener implements AdapterView.OnItemClickListener {

	private final ExActivity activity;

	ItemTapListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int itemIndex, long id) {
		activity.onItemClick(itemIndex);
	}
}
