/*
 * Carries out the option picked from the main menu dialog. It matches the picked row's text
 * against localized strings, so activity.menuItems may be in any order. Layout options store a
 * layout type and redraw the list. Disk options store a disk type and reopen the navigator. The
 * remaining options act on the navigator or open dialogs.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class MenuDialogListener implements android.content.DialogInterface.OnClickListener {

	private final ExActivity activity;

	MenuDialogListener(ExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int index) {
		if (activity.getString(ResourceIds.String.lex_layout_table).equals(activity.menuItems.get(index).text)) {
			// Layout type 0 is the table layout and 1 the list layout; refreshViewMode applies the
			// stored value.
			activity.sourceMode.setLayoutType(0);
			activity.fileList.refreshViewMode();
		} else if (activity.getString(ResourceIds.String.lex_layout_list).equals(activity.menuItems.get(index).text)) {
			activity.sourceMode.setLayoutType(1);
			activity.fileList.refreshViewMode();
		} else if (activity.getString(ResourceIds.String.lex_disk_local).equals(activity.menuItems.get(index).text)) {
			// Disk types follow the labels: 0 local, 1 vdisk, 2 baidu.
			activity.sourceMode.setDiskType(0);
			activity.openNavigator();
		} else if (activity.getString(ResourceIds.String.lex_disk_vdisk).equals(activity.menuItems.get(index).text)) {
			activity.sourceMode.setDiskType(1);
			activity.openNavigator();
		} else if (activity.getString(ResourceIds.String.lex_disk_baidu).equals(activity.menuItems.get(index).text)) {
			activity.sourceMode.setDiskType(2);
			activity.openNavigator();
		} else if (activity.getString(ResourceIds.String.lex_home).equals(activity.menuItems.get(index).text)) {
			// Source 0 jumps to the activity's homePath, and other sources use the navigator's own
			// goHome; both then refresh.
			if(activity.sourceMode.getSource() == 0){
				activity.navigator.setPath(activity.homePath);
			}else{
				activity.navigator.goHome();
			}

			activity.navigator.refresh();
		} else if (activity.getString(ResourceIds.String.lex_search).equals(activity.menuItems.get(index).text)) {
			// Multi-select is switched off before the search dialog opens.
			activity.fileList.setMultiSelect(false);
			activity.showSearchDialog();
		} else if (activity.getString(ResourceIds.String.lex_add).equals(activity.menuItems.get(index).text)) {
			activity.showAddDialog();
		} else if (activity.getString(ResourceIds.String.lex_multi_select).equals(activity.menuItems.get(index).text)) {
			activity.fileList.setMultiSelect(true);
			activity.updateBottomBar();
		} else if (activity.getString(ResourceIds.String.lex_login).equals(activity.menuItems.get(index).text)) {
			activity.loadContent();
		} else if (activity.getString(ResourceIds.String.lex_logout).equals(activity.menuItems.get(index).text)) {
			activity.navigator.logout();
		}
	}
}
