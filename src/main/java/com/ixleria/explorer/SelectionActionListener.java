/*
 * Applies a bottom-bar button to the entries selected in multi-select mode. The action is picked
 * by comparing the button's text with localized labels. Copy and cut refresh the bottom bar
 * afterwards; delete and paste do not, and text matching no label does nothing.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.Button;

// 选择后的操作。
class SelectionActionListener implements View.OnClickListener {

	private final ExActivity activity;

	SelectionActionListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Button b = (Button) v;
		if (activity.getString(ResourceIds.String.lex_copy).equals(b.getText())) {
			activity.navigator.copyItems(activity.fileList.getSelectedList());
			activity.updateBottomBar();
		} else if (activity.getString(ResourceIds.String.lex_cut).equals(b.getText())) {
			activity.navigator.cutItems(activity.fileList.getSelectedList());
			activity.updateBottomBar();
		} else if (activity.getString(ResourceIds.String.ltools_delete).equals(b.getText())) {
			activity.navigator.deleteItems(activity.fileList.getSelectedList());
		} else if (activity.getString(ResourceIds.String.lex_paste).equals(b.getText())) {
			activity.navigator.paste();
		}
	}
}
