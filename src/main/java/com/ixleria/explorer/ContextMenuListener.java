/*
 * Carries out a context-menu choice for the entry the menu was opened on, found at
 * activity.menuPosition in activity.items. The chosen row is found by comparing its text with
 * localized labels, not by its index. So the order of contextMenuItems can change freely, but each
 * label must exactly match its string resource.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

import com.ixleria.explorer.FileBrowser.FileEntry;

//上下文菜单的点击处理。
class ContextMenuListener implements android.content.DialogInterface.OnClickListener {

	private final ExActivity activity;

	ContextMenuListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Rename and properties run without a navigator; delete, cut, copy and paste are skipped
		// when activity.navigator is null.
		if (activity.getString(ResourceIds.String.lex_rename).equals(activity.contextMenuItems.get(arg1).text)) {
			activity.showRenameDialog(((FileEntry) (activity.items.get(activity.menuPosition))).getPath());
		} else if (activity.getString(ResourceIds.String.ltools_delete).equals(activity.contextMenuItems.get(arg1).text)) {
			if (activity.navigator != null) {
				activity.navigator.deleteEntry(((FileEntry) (activity.items.get(activity.menuPosition))));
			}
		} else if (activity.getString(ResourceIds.String.lex_cut).equals(activity.contextMenuItems.get(arg1).text)) {
			if (activity.navigator != null) {
				activity.navigator.cutEntry(((FileEntry) (activity.items.get(activity.menuPosition))));
			}
			// The bottom bar is refreshed after cut and copy even when there was no navigator.
			activity.updateBottomBar();
		} else if (activity.getString(ResourceIds.String.lex_copy).equals(activity.contextMenuItems.get(arg1).text)) {
			if (activity.navigator != null) {
				activity.navigator.copyEntry(((FileEntry) (activity.items.get(activity.menuPosition))));
			}
			activity.updateBottomBar();
		} else if (activity.getString(ResourceIds.String.lex_paste).equals(activity.contextMenuItems.get(arg1).text)) {
			if (activity.navigator != null) {
				activity.navigator.paste();
			}
		} else if (activity.getString(ResourceIds.String.lex_prop).equals(activity.contextMenuItems.get(arg1).text)) {
			activity.fileOps.showProperties(activity, (FileEntry) (activity.items.get(activity.menuPosition)));
		}
	}
}
